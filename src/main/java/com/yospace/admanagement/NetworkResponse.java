package com.yospace.admanagement;

/**
 * The object handed to a {@link ResponseHandler}: a session, an HttpResponse2 or an Integer status.
 */
public class NetworkResponse<P>
{
    private final P payload;

    public NetworkResponse(final P payload)
    {
        this.payload = payload;
    }

    public P getPayload()
    {
        return payload;
    }
}

package networking;

/**
 * Receives the outcome of a {@link NetworkManager} request.
 */
public interface NetworkingDelegate
{
    void BLNetworkingDidFinishResponse(String response);

    void BLNetworkingDidFailWithError(String error);
}

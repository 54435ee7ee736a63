package com.yospace.admanagement;

import org.json.JSONObject;

/**
This class holds the adSystem and other identifying information from a wrapped ad
*/

@SuppressWarnings("WeakerAccess")
final public class WrapperLineage implements Validatable
{
    // ================================================================================================================
    // VARIABLES

    private final String  adSystem;
    private final String  creativeIdentifier;
    private final String  identifier;
    /**
     * Next wrapper down the chain. Null ends the lineage.
     */
    private       WrapperLineage child;

    // ================================================================================================================
    // CONSTRUCTORS

    static WrapperLineage createWrapper(JSONObject properties)
    {
        // Null input yields null.
        if (properties != null) {

            // optString gives "" for a missing key, so an absent id leaves the wrapper invalid
            // rather than holding null.
            WrapperLineage wrap = new WrapperLineage(
                    properties.optString("id"),
                    properties.optString("creativeId"),
                    properties.optString("AdSystem")
            );

            // Built recursively. A child that is present but invalid makes the whole lineage null
            // instead of just dropping that child.
            if (properties.optJSONObject("child") != null) {


                WrapperLineage child = createWrapper(properties.optJSONObject("child"));

                if (child != null)
                    wrap.setChild(child);
                else
                    return null;
            }
            // Checks this node and, again, the children already validated.
            if (wrap.isValid())
                return wrap;
        }
        return null;
    }

    WrapperLineage(String identifier, String creativeIdentifier, String adSystem)
    {
        this.identifier = identifier;
        this.creativeIdentifier = creativeIdentifier;
        this.adSystem = adSystem;
    }

    // ================================================================================================================
    // PUBLIC APIS

    /**
     * @return the wrapper property relating to the "AdSystem" tag in the VAST document corresponding to the passed
     * in Ad Id
     */

    public String getAdSystem()
    {
        return adSystem;
    }

    /**
     * @return the wrapper property relating to the "creativeId" tag in the VAST document corresponding to the passed
     * in Ad Id
     */

    public String getCreativeIdentifier()
    {
        return creativeIdentifier;
    }

    /**
     * @return the wrapper property relating to the "id" tag in the VAST document corresponding to the passed in Ad Id
     */

    public String getIdentifier()
    {
        return identifier;
    }

    /**
     * Will return a reference to the child {@link WrapperLineage} of this wrapper, if there is one.
     * @return the child {@link WrapperLineage}, or null
     */

    public WrapperLineage getLineage() {
        return child;
    }

    // ================================================================================================================
    // STANDARD METHODS

    /**
     * Check if this wrapper object is valid. A valid object has a non-empty id, as does every wrapper in its lineage.
     *
     * @return true if the wrapper is valid; false otherwise
     */

    @Override
    public boolean isValid() {
        // Walks the chain iteratively. One empty id anywhere invalidates the whole lineage.
        WrapperLineage parent = this;
        do {
            if (parent.identifier.isEmpty())
                return false;
            parent = parent.getLineage();

        } while (parent != null);

        return true;
    }

    void setChild(WrapperLineage lineage) {
        child = lineage;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("Id:").append(identifier).append(" CreativeId:").append(creativeIdentifier).append(" AdSystem:").append(adSystem);

        if (child != null) {
            sb.append("\nChild: ");
            // Recurses, so each level appends its own "Child:" line.
            sb.append(child.toString());
        }
        return sb.toString();
    }
}

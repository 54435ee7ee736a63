package com.yospace.admanagement;

/**
 * This class purely represents information about the VAST hierarchy for
 * transactional accounting purposes.
 * <p/>
 * The VAST hierarchy as we walk down the tree is always in general from
 * outermost layer (wrapper) to innermost (ad).
 * <p/>
 *
 */
@SuppressWarnings ({"JavadocDeclaration"})
public final class AdvertWrapper implements XmlValidation {

    /*
     * Member Variables
     */
    private final String mIdentifier;
    private final String mCreativeIdentifier;
    private final String mAdSystem;
    // The only mutable field; setChild links the chain from outermost wrapper to innermost after
    // construction.
    private AdvertWrapper mChild;

    AdvertWrapper(String identifier, String creativeId, String adSystem) {
        mIdentifier = identifier;
        mCreativeIdentifier = creativeId;
        mAdSystem = adSystem;
    }

    /**
     * Obtain the value of the element 'AdSystem' from the VAST
     *
     * @return AdSystem element
     */
    public String getAdSystem() {
        return mAdSystem;
    }

    /**
     * Get the chain of lineage items further down the hierarchy.
     *
     * @return {@link AdvertWrapper} or null if there isn't
     */
    public AdvertWrapper getLineage() {
        return mChild;
    }

    /**
     * Obtain the Creative ID associated with a given VAST.
     * <p/>
     * The Creative ID maybe useful for Ad Network's and or Brand Advertisers for
     * transactional accounting purposes.
     * 
     * @return The Creative ID from {@code VASTDocument}.
     */
    public String getCreativeIdentifier() {
        return mCreativeIdentifier;
    }

    /**
     * Get the Identifier of this Wrapper.
     *
     * @return The indentifier for this node of the wrapper tree
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * {@inheritDoc}
     *
     * @see Object#toString()
     */
    public String toString() {
        StringBuilder sb = new StringBuilder()
            .append("Id:").append(mIdentifier)
            .append(" CreativeId:").append(mCreativeIdentifier)
            .append(" AdSystem:").append(mAdSystem);
        // Recurses down the chain, so the chain must not loop back on itself.
        if (null != mChild) {
            sb.append("\nChild: ").append(mChild.toString());
        }
        return sb.toString();
    }

    void setChild(AdvertWrapper child) {
        mChild = child;
    }

    @Override
    public boolean isValid() {
        // Walks the whole chain: one empty identifier anywhere invalidates it. Identifiers must be
        // non-null, and the chain must end in null or this never returns.
        AdvertWrapper wrapper = this;

        while (null != wrapper) {
            boolean empty = wrapper.mIdentifier.isEmpty();
            if (empty) {
                return false;
            }
            wrapper = wrapper.getLineage();
        }

        return true;
    }
}

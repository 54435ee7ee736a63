package com.yospace.admanagement;

/**
 * Creative2 declares isValid abstract, so every concrete creative must supply it.
 */
interface Validatable {

    /**
     * Determines if the object can be used in the operations of the SDK.
     *
     * @return <code>true</code> if the object is valid. <code>false</code> otherwise.
     */
    boolean isValid( );

}

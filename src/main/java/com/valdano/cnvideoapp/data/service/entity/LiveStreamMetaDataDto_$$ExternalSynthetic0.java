/*
 * An empty public class with no fields or methods.
 */
package com.valdano.cnvideoapp.data.service.entity;

public class LiveStreamMetaDataDto_$$ExternalSynthetic0 {}

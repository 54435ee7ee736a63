package com.valdano.cnvideoapp;

/**
 * Auto-generated class used for trigger binding class compilation.
 */
public class DataBindingTriggerClass {}

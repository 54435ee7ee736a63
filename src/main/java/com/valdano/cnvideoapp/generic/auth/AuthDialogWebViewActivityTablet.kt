/*
 * Tablet variant that inherits all its behaviour from the shared auth screen.
 */
package com.valdano.cnvideoapp.generic.auth

class AuthDialogWebViewActivityTablet : AuthDialogWebViewActivity()

/*
 * Declares an empty class with no fields, so it carries no data.
 */
package com.valdano.cnvideoapp.data.service.entity

class ContentStateDto

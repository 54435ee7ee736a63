/*
 * Callback that receives the int values UISqueezeCreditsEndSlate measures for its block.
 */
package com.valdano.cnvideoapp.apps.go.show.video.player.squeeze.delegate;

public interface OnBlockMeasuredListener
{
    void onCompleted(int[] p_values);
}

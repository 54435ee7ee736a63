package com.valdano.cnvideoapp.common.audio

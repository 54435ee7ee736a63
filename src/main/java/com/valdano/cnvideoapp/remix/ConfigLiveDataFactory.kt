/*
 * Singleton factory that builds a new, empty MutableLiveData for the pair of config categories and
 * shows on each call.
 */
package com.valdano.cnvideoapp.remix

import androidx.lifecycle.MutableLiveData
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.Show

internal object ConfigLiveDataFactory: () -> MutableLiveData<Pair<List<Config.Category>, List<Show>>> {
    override fun invoke(): MutableLiveData<Pair<List<Config.Category>, List<Show>>> {
        return MutableLiveData()
    }
}

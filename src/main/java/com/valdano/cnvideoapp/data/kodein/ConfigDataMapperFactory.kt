package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.service.entity.mapper.ConfigDataMapper

import org.kodein.di.bindings.NoArgBindingDI

internal object ConfigDataMapperFactory : (NoArgBindingDI<Any>) -> ConfigDataMapper {
    /**
     * Ignores the container; the mapper is one object.
     */
    override fun invoke(provider: NoArgBindingDI<Any>): ConfigDataMapper {
        return ConfigDataMapper
    }
}

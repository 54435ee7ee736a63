package com.valdano.cnvideoapp.apps.go;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.jalsator.app.BaseApplication;

/**
 * The older app's Application (written for it from BaseApplication, whose getInjector subclasses
 * supply, and DependencyModule): every object that DependencyUtil injects gets its members from
 * the one Guice injector built here. The current program's manifest names MainApplication, so
 * nothing starts this one.
 */
public class GoApplication extends BaseApplication
{
	@Override
	protected Injector getInjector()
	{
		return Guice.createInjector(new DependencyModule(this));
	}
}

package com.jalsator.app;

/**
 * The app session's state, shared by all base activities. k_started is true from the first start
 * until the task root finishes; k_pausing is true between a pause and the next start or stop.
 */
public class AppState
{
	static boolean k_started;
	static boolean k_pausing;

	private static final AppState s_instance = new AppState();

	protected AppStateType m_value = AppStateType.UNINITIALIZED;

	public static AppState instance()
	{
		return s_instance;
	}

	public static void setState(AppStateType p_value)
	{
		s_instance.m_value = p_value;
	}

	public AppStateType value()
	{
		return m_value;
	}
}

/*
 * Texture view whose static background thread runs queued Runnables from two shared queues, the
 * priority queue first, while the surface is ready and the view is not paused. Other threads hand
 * work over through postToEngineQueue, or call processEngineQueue and block until both queues
 * empty. Key and touch input is passed to native code through the surface thread object's methods
 * on the calling thread, after focus is pulled to this view unless an IYIFocusHandler holds it.
 * The thread, queues, pause flag and locks are static, so every instance shares them.
 */
package tv.youi.youiengine;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayDeque;
import java.util.Deque;

public class CYITextureView extends TextureView implements ViewTreeObserver.OnGlobalFocusChangeListener
{
    public enum EnginePriority
    {
        High,
        Normal
    };

	public class CYISurfaceThread extends Thread
	{
		/**
		 * setRunning(false) lets run() finish once the current pass ends.
		 */
		private volatile boolean mSurfaceThreadRunning = false;
		private volatile boolean mSurfaceReady = false;
		private Object mSurfaceReadyLock = new Object();
		@Override
		public void run()
		{
		    while(mSurfaceThreadRunning)
		    {
		    	// Blocks while paused until resume() calls notifyAll. An interrupt is logged, and
		    	// the wait goes on while mPaused stays set.
		    	synchronized (mNotifyPaused)
				{
					/*
					check if we need to wait if we're paused
					 */
					while(mPaused)
					{
						try
						{
							mNotifyPaused.wait();
						}
						catch(InterruptedException ex)
						{
							Log.e(LOG_TAG, "Surface thread has been interrupted");
						}
					}
				}
				// Until setSurfaceReady(true), the loop polls every 200 ms and queued work stays
				// in the queues.
				if(mSurfaceReady)
		    	{
					runQueue();
		    	}
		    	else
				{
					try
					{
						//ms
						final long sleepTimeMS = 200;
						Thread.sleep(sleepTimeMS);
					}
					catch(InterruptedException ex)
					{
						//empty
					}
				}
		    }
		}
		
		public boolean isSurfaceReady()
		{
			return mSurfaceReady;
		}

		public boolean isRunning()
		{
			return mSurfaceThreadRunning;
		}
		
		public void setRunning(boolean isRunning)
		{
			mSurfaceThreadRunning = isRunning;
		}
		
		public void setSurfaceReady(boolean isReady)
		{
			mSurfaceReady = isReady;
		}
		
		boolean doKeyDown(int keyCode, KeyEvent event)
		{
			// Back is never forwarded and returns false, leaving it to default handling.
			return (keyCode == KeyEvent.KEYCODE_BACK) ? false : onKeyEvent(keyCode, event, YI_KEY_DOWN);
		}

		boolean doKeyUp(int keyCode, KeyEvent event)
		{
			return (keyCode == KeyEvent.KEYCODE_BACK) ? false : onKeyEvent(keyCode, event, YI_KEY_UP);
		}

		private boolean onKeyEvent(int keyCode, KeyEvent event, int type)
		{
			boolean consume_only = false;
		    boolean ctrl_pressed;
		    boolean shift_pressed;
		    boolean alt_pressed;
		    boolean meta_pressed;
		    int meta_state = event.getMetaState();
			int unicode_char = event.getUnicodeChar( meta_state ); 
			shift_pressed = event.isShiftPressed();
		    ctrl_pressed  = event.isCtrlPressed();
		    alt_pressed   = event.isAltPressed();
		    meta_pressed  = event.isMetaPressed();

			nativeOnKeyEvent(keyCode, unicode_char, type, shift_pressed, alt_pressed, ctrl_pressed, meta_pressed);
			
			// D-pad, tab and (on API 24+) diagonal keys return true so they are consumed. Every
			// other key still reaches native code but returns false.
			if( KeyEvent.KEYCODE_DPAD_LEFT == keyCode ||
			    KeyEvent.KEYCODE_DPAD_RIGHT == keyCode ||
			    KeyEvent.KEYCODE_DPAD_DOWN == keyCode ||
				KeyEvent.KEYCODE_DPAD_UP == keyCode ||
				KeyEvent.KEYCODE_TAB == keyCode ||
				(Build.VERSION.SDK_INT >= 24 && keyCode >= KeyEvent.KEYCODE_DPAD_UP_LEFT && keyCode <= KeyEvent.KEYCODE_DPAD_DOWN_RIGHT)
			)
			{
				consume_only = true;
			}			
			return consume_only;
		}

	    public boolean doTouchEvent(MotionEvent event)
	    {
	    	int action = event.getActionMasked();
	    	
	        switch(action)
	        {
	        case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
	        {
	            {
				    // Down and pointer-down events report only the pointer that changed, found
				    // through getActionIndex.
				    int index = event.getActionIndex();
				    float touched_x = event.getX(index);
				    float touched_y = event.getY(index);
				    int pointerID = event.getPointerId(index);
				    nativeOnTouchEvent( touched_x, touched_y, pointerID, YI_ACTION_DOWN );
	            }
	        }
	        break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
	        {
				{
					int index = event.getActionIndex();
					float touched_x = event.getX(index);
	                float touched_y = event.getY(index);
					int pointerID = event.getPointerId(index);
					nativeOnTouchEvent( touched_x, touched_y, pointerID, YI_ACTION_UP );
				}
	        }
	        break;
	        case MotionEvent.ACTION_MOVE:
	        {
	            {
	                // Move events carry every active pointer, so each one is reported with its own
	                // id.
	                int count = event.getPointerCount();
	                for( int i = 0; i < count; i++)
	                {
	                    float touched_x = event.getX(i);
	                    float touched_y = event.getY(i);
	                    int pointerID = event.getPointerId(i);
	                    nativeOnTouchEvent( touched_x, touched_y, pointerID, YI_ACTION_MOVE);
	                }
	            }
	        }
	        break;
	        default:
	        break;
	        }
	        // Every event counts as consumed, including action types that are not handled.
	        return true;
	    }
		
		private void runQueue()
		{
			// Runs at most one Runnable per call, taking from the priority queue first. The
			// unlocked size checks only skip empty passes, while the locked poll decides what
			// runs.
			if( mUpdateQueue.size() > 0 || mPriorityUpdateQueue.size() > 0 )
			{
                Runnable r;
                synchronized( mUpdateQueueLock )
				{
                    r = mPriorityUpdateQueue.poll();
                    if( r == null )
                        r = mUpdateQueue.poll();
                }

                // The task runs outside the queue lock, so it can post more work without blocking.
                if( r != null )
					r.run();
				// Waiters in processEngineQueue are released only when both queues are empty, not
				// as soon as their own task ends.
				if( mPriorityUpdateQueue.size() == 0 && mUpdateQueue.size() == 0 )
				{
					synchronized (mNotifyEmpty)
					{
						mNotifyEmpty.notifyAll();
					}
				}
			}
		}
	}

    private final static String LOG_TAG = "CYITextureView";
    private static final int YI_ACTION_DOWN = 0;
    private static final int YI_ACTION_UP = 1;
    private static final int YI_ACTION_MOVE = 2;
    private static final int YI_KEY_DOWN = 0;
    private static final int YI_KEY_UP   = 1;
    private static final int YI_KEY_INPUT = 2;
    /**
     * Shared by all instances. setThread must supply it before key or touch input arrives, because
     * the input handlers call it directly.
     */
    private static CYISurfaceThread mSurfaceThread = null;
	static final Object mNotifyEmpty = new Object();
	static final Object mNotifyPaused = new Object();
	/**
	 * Volatile so the loop and isPaused see changes made under mNotifyPaused on other threads.
	 */
	private static volatile boolean mPaused = false;

	private static Deque<Runnable> mUpdateQueue = new ArrayDeque<Runnable>();
	private static Deque<Runnable> mPriorityUpdateQueue = new ArrayDeque<Runnable>();
	private static Object mUpdateQueueLock = new Object();
	public Surface mSurface = null;
    private View mCurrentlyFocusedView = null;

    public static boolean isPaused()
	{
		return mPaused;
	}

    public CYITextureView(Context context)
    {
        super(context);
        initView(context, null, 0);
    }

    public CYITextureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CYITextureView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus)
    {
        mCurrentlyFocusedView = newFocus;
    }

    public static void pause()
	{
		synchronized (mNotifyPaused)
		{
			mPaused = true;
		}
	}
	public static void resume()
	{
		synchronized (mNotifyPaused)
		{
			mPaused = false;
			mNotifyPaused.notifyAll();
		}
	}
	
	public int getQueueSize()
	{
		return mUpdateQueue.size();
	}

	/**
	 * Posts at normal priority. It may be called from any thread because mUpdateQueueLock guards
	 * the queue.
	 */
	public static void postToEngineQueue(Runnable run)
	{
		synchronized( mUpdateQueueLock ) 
		{
			mUpdateQueue.add(run);
		}
	}

	public static void postToEngineQueue(Runnable run, EnginePriority priority)
	{
		synchronized( mUpdateQueueLock )
		{
            if( priority == EnginePriority.High )
			    mPriorityUpdateQueue.add(run);
            else
                mUpdateQueue.add(run);
		}
	}

	/**
	 * Queues the task at high priority. With a ready surface, it also resumes a paused thread,
	 * waits until the queues drain and then restores the pause. Without a ready surface, it only
	 * queues the task and returns at once.
	 */
	public static void processEngineQueue(Runnable run)
	{
		boolean oldPause = mPaused;
		boolean isSurfaceReady = mSurfaceThread != null && mSurfaceThread.isSurfaceReady();
		if(isSurfaceReady && mPaused)
		{
			//bring the thread up now for processing
			resume();
		}

		if(!isSurfaceReady)
		{
			postToEngineQueue(run, EnginePriority.High);
		}

		if(isSurfaceReady)
		{
			try
			{
				synchronized (mNotifyEmpty)
				{
					// Posting while holding mNotifyEmpty means the notifyAll in runQueue, which
					// needs the same lock, cannot come before this thread starts waiting.
					postToEngineQueue(run, EnginePriority.High);
					mNotifyEmpty.wait();
				}
			}
			catch(InterruptedException ex)
			{
				Log.e(LOG_TAG, "Interrupted during engine queue processing");
			}

			if(oldPause)
			{
				pause();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		handleFocusForEvent();
		return mSurfaceThread.doKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		handleFocusForEvent();
		return mSurfaceThread.doKeyUp(keyCode, event);
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
		boolean consumed = true;
	    int index = event.getActionIndex();
	    float touched_x = event.getX(index);
	    float touched_y = event.getY(index);
	    boolean bIsActionDown = event.getAction() == MotionEvent.ACTION_POINTER_DOWN || event.getAction() == MotionEvent.ACTION_DOWN;
	    // Only down events are tested. If native code reports a platform view at that point, false
	    // is returned so this view does not take the event.
	    boolean bEventTargetIsPlatformView = bIsActionDown && nativeEventTargetIsPlatformView(touched_x, touched_y);
	    if(bEventTargetIsPlatformView)
	    {
			consumed = false;
	    }
	    if(!bEventTargetIsPlatformView)
	    {
			handleFocusForEvent();
			consumed = mSurfaceThread.doTouchEvent(event);
	    }
        return consumed;
    }
	
	public CYISurfaceThread getThread()
	{
		return mSurfaceThread;
	}
	
	public void setThread(CYISurfaceThread thread)
	{
		mSurfaceThread = thread;
	}

    /**
     * Tracks focus for handleFocusForEvent, and focusable-in-touch-mode lets requestFocus succeed
     * after touches.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle)
    {
        /* Setup focus handling to monitor focus when we are enabled for touch mode */
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /* Requests focus for this view unless it is already focused or the focused view is an
     * IYIFocusHandler (such as a native text input field). */
    private void handleFocusForEvent()
    {
        // A focused IYIFocusHandler, such as CYIEditText, keeps its focus while input is still
        // passed on to the engine.
        if(mCurrentlyFocusedView != CYITextureView.this && !(mCurrentlyFocusedView instanceof IYIFocusHandler))
        {
            requestFocus();
        }
    }

	native void nativeOnTouchEvent( float x, float y, int pointerID, int action );

	native boolean nativeEventTargetIsPlatformView(float in_x, float in_y);
	native void nativeOnKeyEvent(int key_code, int unicode_char, int key_action, boolean shift_pressed, boolean alt_pressed, boolean ctrl_pressed, boolean meta_pressed);
}

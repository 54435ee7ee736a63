/*
 * Single-line text field that mirrors a native engine text field through the Android IME. Text and
 * selection changes go to native code as Runnables on CYITextureView's engine queue. Each time a
 * keyboard connects, onCreateInputConnection asks native code for the input type, action type,
 * maximum length and cursor position. Native code pushes state back through setCurrentText,
 * pasteText and setSelectionFromNative. Key events are intercepted before the IME so that D-pad,
 * tab and enter can move focus or trigger the editor action on the surface view.
 */
package tv.youi.youiengine;

import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class CYIEditText extends EditText implements IYIFocusHandler
{
    private static final String LOG_TAG = "CYIEditText";
    /**
     * Receives the enter and tab key events built in onEditorAction, and its context is used for
     * the isDeviceTV checks.
     */
    View mSurfaceView;
    /**
     * Last selection end sent to native code. It is written only inside engine-queue runnables,
     * which lets onSelectionChanged skip a report that would repeat it.
     */
    int  mPreviousSelectionEnd;
    /**
     * Starts unbounded. onCreateInputConnection replaces it with the native maximum on every new
     * connection.
     */
    int  mMaxCharacters = Integer.MAX_VALUE;
    /**
     * IME action chosen in onCreateInputConnection, stored without the no-fullscreen flag, and
     * replayed by onKeyPreIme when enter is pressed.
     */
    int  mActionType    = EditorInfo.IME_ACTION_DONE;

    public CYIEditText(CYIActivity activity, View surfaceView)
    {
        super(activity);

        mSurfaceView = surfaceView;
        setSingleLine(true);
    }

    public void setMaxCharacters( int maxCharacters )
    {
	    mMaxCharacters = maxCharacters;
	    // Replaces any existing filters with one length filter, so later typed or set text is cut
	    // to maxCharacters.
	    setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCharacters) });
    }

    public int getMaxCharacters()
    {
        return mMaxCharacters;
    }

    @Override
    public void onTextChanged(final CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        /* Check if the device is the Fire TV Box and hide the non-numeric characters */
        boolean notifyTextChanged = true;
        // When isFireTV() is true and the input type contains the number class bits, non-digits
        // are stripped out. Example: typing 'a' into "123" at start 3 with lengthAfter 1 gives
        // "123a", one removed character, and a cursor at 3+1-1 = 3.
        if( text.length() > 0 && CYIDeviceTypeBridge.isFireTV() && isOfInputType(InputType.TYPE_CLASS_NUMBER))
        {
            String filteredText = "";
            int numberOfRemovedCharacters = 0;
            for( int i = 0; i < text.length(); i++ )
            {
                char curChar = text.charAt(i);
                if( Character.isDigit(curChar))
				{
					filteredText += String.valueOf(curChar);
				}
                else
				{
					numberOfRemovedCharacters++;
				}
            }
            if( numberOfRemovedCharacters > 0 )
            {
                // setText inside setCurrentText re-enters this method with digits only, and that
                // pass notifies native code, so this pass stays quiet to keep the unfiltered text
                // from being reported.
                notifyTextChanged = false;
                setCurrentText(filteredText, start + lengthAfter - numberOfRemovedCharacters);
            }
        }

        if( notifyTextChanged )
        {
            CYITextureView.postToEngineQueue( new Runnable()
            {
                /* run in engine thread */
                @Override
                public void run()
                {
                    // Selection and text are read when the engine thread runs the task, not at the
                    // moment of the change.
                    mPreviousSelectionEnd = getSelectionEnd();
                    nativeOnTextChanged(getText().toString(), mPreviousSelectionEnd);
                }
            } );
        }
    }

    private boolean isOfInputType( int inputType )
    {
    	// True only when every bit of inputType is set. Because TYPE_CLASS_PHONE (3) contains the
    	// bits of TYPE_CLASS_NUMBER (2), a phone-class field also passes.
    	return (getInputType() & inputType) == inputType;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd)
    {
        /* run in engine thread */
        CYITextureView.postToEngineQueue( new Runnable()
        {
            @Override
            public void run()
            {
                int newSelectionEnd = getSelectionEnd();

                // Text edits also fire selection callbacks. This check drops those whose end was
                // already sent with nativeOnTextChanged.
                if( mPreviousSelectionEnd != newSelectionEnd )
                {
                    mPreviousSelectionEnd = newSelectionEnd;
                    nativeOnSelectionChanged( newSelectionEnd );
                }
            }
        } );
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs)
    {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // Plain text is the default. Native values 1 to 5 choose phone, number, email, URI or
        // password, and any other value adds sentence caps and autocorrect to plain text.
        outAttrs.inputType = EditorInfo.TYPE_CLASS_TEXT;

        int inputType = nativeGetInputType();
        if( inputType == 1 )
            outAttrs.inputType = InputType.TYPE_CLASS_PHONE;
        else if( inputType == 2 )
            outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        else if( inputType == 3 )
            outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        else if( inputType == 4 )
            outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
        else if( inputType == 5 )
            outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        else
            outAttrs.inputType |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | ( InputType.TYPE_TEXT_FLAG_AUTO_CORRECT );

        outAttrs.initialCapsMode = ic.getCursorCapsMode( inputType );

        // Values outside 0 to 4 leave imeOptions as the superclass set it.
        int actionType = nativeGetActionType();
        if( actionType == 1 )
            outAttrs.imeOptions = EditorInfo.IME_ACTION_GO;
        else if( actionType == 2 )
            outAttrs.imeOptions = EditorInfo.IME_ACTION_SEARCH;
        else if( actionType == 3 )
            outAttrs.imeOptions = EditorInfo.IME_ACTION_NEXT;
        else if( actionType == 0 || actionType == 4 )
            outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;

        // Saved before the no-fullscreen flag is ORed in, so it still equals the plain
        // IME_ACTION_* constants tested in onEditorAction.
        mActionType = outAttrs.imeOptions;

        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_FULLSCREEN;

        // Single-element arrays act as out parameters that the native call fills in.
        int[] maximumCharacterCount = { 0 };
        int[] currentCursorPosition = { 0 };
        nativeSynchronizeKeyboard( maximumCharacterCount, currentCursorPosition );
        setMaxCharacters(maximumCharacterCount[0]);
        outAttrs.initialSelStart = currentCursorPosition[0];
        outAttrs.initialSelEnd = currentCursorPosition[0];

        return ic;
    }

    void setCurrentText(final String text, final int newCursorPosition)
    {
        if( "".equals( text ) )
            setText(null);
        else
            setText(text);

        // The position is checked against the character limit, not the text length. An
        // out-of-range position only logs and leaves the cursor where setText put it.
        if ( newCursorPosition < getMaxCharacters() && newCursorPosition >= 0 )
            setSelection( newCursorPosition, newCursorPosition );
        else
            Log.e( LOG_TAG, "Requested selection is out of bounds for current text. " +
                "Android EditText may be out of sync with the active CYITextEditView." );
    }

    void pasteText( final String text )
    {
        int selectionEnd = getSelectionEnd();
        String currentText = getText().toString();
        // Inserts at the selection end and keeps any selected text. Example: "abcd" with the
        // cursor at 2 and a paste of "XY" gives "abXYcd" with the cursor at 4.
        String newText = currentText.substring( 0, selectionEnd ) + text + currentText.substring( selectionEnd );
        // Every line separator becomes a space, so the single-line field holds one line.
        // replaceAll reads the separator as a regular expression.
        newText = newText.replaceAll( System.getProperty("line.separator"), " ");
        setText( newText );
        // Clamped to the resulting length because the length filter may have cut the pasted text
        // short.
        int newSelection = Math.min( selectionEnd + text.length(), getText().toString().length() );

        if ( newSelection < getMaxCharacters() && newSelection >= 0 )
            setSelection( newSelection, newSelection );
        else
            Log.e( LOG_TAG, "Requested selection is out of bounds for current text. " +
                "Android EditText may be out of sync with the active CYITextEditView." );
    }

    void setSelectionFromNative( int start, int end )
    {
        String currentText = getText().toString();
        int currentTextLength = currentText.length();

        // Both ends may equal the length, so a cursor after the last character is accepted. Order
        // is not checked, so start may exceed end.
        if ( start >= 0 && start <= currentTextLength && end >= 0 && end <= currentTextLength )
            setSelection( start, end );
        else
            Log.e( LOG_TAG, "Requested selection is out of bounds for current text. " +
                "Android EditText may be out of sync with the active CYITextEditView." );
    }
    
    /**
     * Hands a navigation key to native code. It first runs the native back handling and tells the
     * activity the keyboard is hidden, then sends the key with its modifiers and an action code of
     * 0 for down, 1 for up, or 3 otherwise.
     */
    private void SendFocusKeyEvent(int keyCode, KeyEvent event)
    {
    	boolean ctrl_pressed;
    	boolean shift_pressed;
    	boolean alt_pressed;
    	boolean meta_pressed;
    	int key_action;
    	int meta_state = event.getMetaState();
    	int unicode_char = event.getUnicodeChar(meta_state);
    	shift_pressed = event.isShiftPressed();
    	ctrl_pressed  = event.isCtrlPressed();
    	alt_pressed   = event.isAltPressed();
    	meta_pressed  = event.isMetaPressed();
    	switch(event.getAction())
    	{
    	case KeyEvent.ACTION_DOWN: 
    		key_action = 0; 
    		break;
    	case KeyEvent.ACTION_UP: 
    		key_action = 1;
    		break;
    	default:
    		key_action = 3;
    		break;
    	} 
        nativeBackKeyPressedPreIME();
        ((CYIActivity) getContext()).onKeyboardHidden();
    	nativeOnKeyEvent( keyCode, unicode_char, key_action, shift_pressed, alt_pressed, ctrl_pressed, meta_pressed );
 }

    @Override
    // Capture the key events before they reach the IME.
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
    	// When isFireTV() is true, back and enter are not intercepted here.
    	boolean is_fire_tv = CYIDeviceTypeBridge.isFireTV();
        boolean backKey = false;
        boolean handled = false;

        if( !is_fire_tv ) 
        {
            // Back is acted on only at key up, and the event is consumed only if native code
            // reports that it handled the back press.
            if( keyCode == KeyEvent.KEYCODE_BACK  )
            {
            	int ac = event.getAction();
                if ( ac == KeyEvent.ACTION_UP )
            	{
                    backKey = nativeBackKeyPressedPreIME();
                    ((CYIActivity) getContext()).onKeyboardHidden();
                    handled = backKey;
            	}
            }

            if( keyCode == KeyEvent.KEYCODE_ENTER )
            {
            	int ac = event.getAction();
                if ( ac == KeyEvent.ACTION_UP )
            	{
                    // Enter key up is swallowed. Enter key down is what triggers the editor action
                    // further below.
                    handled = true;
            	}
            }
    	}
	   	
		// Focus navigation applies only on key down and only when isDeviceTV is false, so the
		// matching key ups fall through.
		boolean bIs10ft = CYIDeviceTypeBridge.isDeviceTV(mSurfaceView.getContext());
		if (KeyEvent.ACTION_DOWN == event.getAction() && !bIs10ft )
		{
			/* Only leave the focus in the Edittext if you're pressing the up and down keys */
			
			if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode || KeyEvent.KEYCODE_DPAD_UP == keyCode
					|| KeyEvent.KEYCODE_TAB == keyCode
					|| (Build.VERSION.SDK_INT >= 24
								&& keyCode >= KeyEvent.KEYCODE_DPAD_UP_LEFT && keyCode <= KeyEvent.KEYCODE_DPAD_DOWN_RIGHT))
			{
				SendFocusKeyEvent(keyCode, event);
				handled = true;
			}
			else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode)
			{
				/* If the cursor is not at the beginning allow the DPAD LEFT to go back to the Edittext*/
				
				if (getSelectionStart() == 0 && getSelectionEnd() == 0)
				{
    				SendFocusKeyEvent(keyCode, event);
					handled = true;
				}
			}
			else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode){
				String currentText = getText().toString();
				int length = currentText.length();
				
				/* If the cursor is not at the end allow the DPAD RIGHT to go back to the Edittext*/
				
				if (getSelectionStart() == length && getSelectionEnd() == length)
				{
    				SendFocusKeyEvent(keyCode, event);
					handled = true;
				}
			}
			else if( KeyEvent.KEYCODE_ENTER == keyCode )
			{
				// Replays the action from onCreateInputConnection, so a hardware enter acts like
				// the IME's action button.
				onEditorAction(mActionType);
				handled = true;
			}
		}
		
		return (handled);
        
    }

    @Override
    public void onEditorAction(int actionCode)
    {
        
    	if ( actionCode == EditorInfo.IME_ACTION_GO       ||
                actionCode == EditorInfo.IME_ACTION_DONE ||
                actionCode == EditorInfo.IME_ACTION_SEARCH)
    	{
    		// Go, done and search all reach the engine as an enter key down on the surface view.
    		mSurfaceView.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER ) );

			boolean bShouldSendTabEvent = CYIDeviceTypeBridge.isDeviceTV(mSurfaceView.getContext());
			// When both device checks are true, a tab key down is also sent after the enter.
			if( bShouldSendTabEvent && CYIDeviceTypeBridge.isFireTV())
				mSurfaceView.onKeyDown(KeyEvent.KEYCODE_TAB, new KeyEvent(
						0L, 0L, 0, KeyEvent.KEYCODE_TAB, 0, 4096));
        }
        else if (actionCode == EditorInfo.IME_ACTION_NEXT)
        {
            // Next and previous both become tab key downs. They differ only in the meta state
            // value passed to the KeyEvent.
            mSurfaceView.onKeyDown( KeyEvent.KEYCODE_TAB, new KeyEvent( 0L, 0L, 0, KeyEvent.KEYCODE_TAB, 0, 4096 ) );
        }
		else if (actionCode == EditorInfo.IME_ACTION_PREVIOUS)
		{
			mSurfaceView.onKeyDown( KeyEvent.KEYCODE_TAB, new KeyEvent( 0L, 0L, 0, KeyEvent.KEYCODE_TAB, 0, 4097 ) );
		}
    }

    native void nativeOnTextChanged(String text, int selectionEnd);
    native void nativeOnSelectionChanged(int selectionEnd);
    native int nativeGetActionType();
    native int nativeGetInputType();
    native int nativeSynchronizeKeyboard(int[] maximumCharacterCount, int[] currentCursorPosition);
    native void nativeOnKeyEvent(int key_code, int unicode_char, int key_action, boolean shift_pressed, boolean alt_pressed, boolean ctrl_pressed, boolean meta_pressed);
    native boolean nativeBackKeyPressedPreIME();
}

/*
 * A full-screen dialog shows one of three feedback screens at a time inside a single content
 * container. onCreate inflates the layout, wires the back and close buttons, shows screen 1 and
 * installs a Helpshift delegate that closes the dialog when a new conversation starts. Screen 1's
 * buttons lead to screen 2 or screen 3. Screen 2 either closes the dialog or opens the app's store
 * listing, and screen 3 opens a Helpshift conversation or the FAQs using the shared options map.
 * Every exit path goes through close(), which clears the Helpshift delegate, notifies the optional
 * close listener and then dismisses the dialog.
 */
package com.valdano.cnvideoapp.apps.go.feedback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jalsator.app.BaseDialog;
import com.jalsator.delegates.OnCloseListener;
import com.jalsator.widget.UIComponent;
import com.helpshift.support.Support;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.feedback.constants.FeedbackSection;
import com.valdano.cnvideoapp.apps.go.feedback.content.UIFeedbackScreen;
import com.valdano.cnvideoapp.apps.go.feedback.content.UIFeedbackScreen1;
import com.valdano.cnvideoapp.apps.go.feedback.content.UIFeedbackScreen2;
import com.valdano.cnvideoapp.apps.go.feedback.content.UIFeedbackScreen3;

import java.io.File;
import java.util.HashMap;

public class UIFeedbackDialog extends BaseDialog
{
	/**
	 * App Store Strings
	 */
	private static String APP_STORE_URL = "http://play.google.com/store/apps/details?id=";
	/**
	 * The app's package name is appended to this market: URI, which is tried first; the http store
	 * URL above is used only when no activity can handle market: links.
	 */
	private static String APP_MARKET_URL = "market://details?id=";
	//Closed captions FAQ ID
	public static String HELPSHIFT_CLOSED_CAPTIONS_FAQ_ID = "16";
	//HLPSHIFT SETTINGS**************************************************************************
	public static HashMap HELPSHIFT_API_OPTIONS = new HashMap(){{
		//HIDE NAME AND EMAIL
		put("enableFullPrivacy",  true);
		put("hideNameAndEmail",  true);
		put("showSearchOnNewConversation", true);	
		put("showConversationResolutionQuestion", false);
		//Add Contact Us Button
		put("enableContactUs", Support.EnableContactUs.AFTER_VIEWING_FAQS);
		//Tag the issue as Feedback Value
		put("hs-custom-metadata",  new HashMap(){{			
			// Every conversation or FAQ view opened with these options gets the "feedback" tag.
			put("hs-tags", new String[] {"feedback"});
		}});
	}};
	
	
	/**
	 * Looked up in onCreate, so setScreenTo and showContent must not run before onCreate.
	 */
	protected UIComponent m_uiContent;
	protected View m_uiCloseBtn;
	protected View m_uiBackBtn;
	protected OnCloseListener m_closeListener;
	/**
	 * The previous screen has its listeners removed before it is replaced, so a discarded screen
	 * no longer calls back into this dialog.
	 */
	protected UIFeedbackScreen m_currentSreen;
	/**
	 * onBackPressed uses this value to decide between stepping back and closing.
	 */
	protected FeedbackSection m_section;

	public UIFeedbackDialog(Context p_context)
	{
		super(p_context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	public static UIFeedbackDialog create(Context p_context)
	{
		return new UIFeedbackDialog(p_context);
	}

	public UIFeedbackDialog(Context p_context, int p_themeResId)
	{
		super(p_context, p_themeResId);
	}

	protected UIFeedbackDialog(Context p_context, boolean p_cancelable, DialogInterface.OnCancelListener p_cancelListener)
	{
		super(p_context, p_cancelable, p_cancelListener);
	}
	
	/**
	 * Same as create(Context), but with a listener that close() will call.
	 */
	public static UIFeedbackDialog create(Context p_context, OnCloseListener p_closeListener)
	{
		return new UIFeedbackDialog(p_context)
			.setOnCloseListener(p_closeListener);
	}
	
	public UIFeedbackDialog setOnCloseListener(OnCloseListener p_value)
	{
		m_closeListener = p_value;
		return this;
	}
	
	/**
	 * The delegate is cleared first because its newConversationStarted callback calls close();
	 * clearing it stops that callback from reaching a dismissed dialog.
	 */
	public UIFeedbackDialog close()
	{
		//Clear out any helpshift listeners
		Support.setDelegate(null);

		if (m_closeListener != null)
		{
			m_closeListener.onClosed();
		}

		dismiss();

		return this;
	}

	public UIFeedbackDialog open()
	{
		show();

		return this;
	}

	/**
	 * A new screen is built on every call, and nothing is cached. A null section throws
	 * NullPointerException at the switch.
	 */
	protected UIFeedbackScreen getSectionController(FeedbackSection p_section)
	{
		UIFeedbackScreen section = null;
		switch (p_section)
		{
			case FEEDBACK_SCREEN_1:
				UIFeedbackScreen1 feedbackScreen1 = new UIFeedbackScreen1(getContext());
                // Argument order matters: the first listener leads to screen 2 and the second to
                // screen 3.
                feedbackScreen1.setBtnsClickedListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setScreenTo(FeedbackSection.FEEDBACK_SCREEN_2);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setScreenTo(FeedbackSection.FEEDBACK_SCREEN_3);
                    }
                });
				section = feedbackScreen1;
				break;
			case FEEDBACK_SCREEN_2:
				UIFeedbackScreen2 feedbackScreen2 = new UIFeedbackScreen2(getContext());
                // The first listener closes the dialog, and the second opens the app's store
                // listing.
                feedbackScreen2.setBtnsClickedListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String appPackageName = getContext().getPackageName();
                        try
                        {
                            getOwnerActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APP_MARKET_URL.trim() + appPackageName)));
                        } catch (ActivityNotFoundException anfe)
                        {
                            getOwnerActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APP_STORE_URL.trim() + appPackageName)));
                        }
                    }
                });
				//Enable opening of the market app
				section = feedbackScreen2;
				break;
			case FEEDBACK_SCREEN_3:
				UIFeedbackScreen3 feedbackScreen3 = new UIFeedbackScreen3(getContext());
                feedbackScreen3.setBtnsClickedListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing the shared options tags the conversation as feedback and hides
                        // the name and email fields.
                        Support.showConversation(getOwnerActivity(), HELPSHIFT_API_OPTIONS);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Support.showFAQs(getOwnerActivity(), HELPSHIFT_API_OPTIONS);
                    }
                });
				//Enable opening of Helpshift conversation and FAQs
				section = feedbackScreen3;
				break;
		}
		return section;
	}
	
	/**
	 * Removing all views first keeps exactly one screen in the container. The cast requires each
	 * UIFeedbackScreen implementation to be a View.
	 */
	protected void showContent(UIFeedbackScreen p_view)
	{
		m_uiContent.removeAllViews();
		m_uiContent.addView((View)p_view);

        //Turn off clipping on the content container
        m_uiContent.setClipChildren(false);
        m_uiContent.setClipToPadding(false);
	}
	
	/**
	 * Steps run in this order: record the section, detach the old screen, build and show the new
	 * one, then set the back button's visibility.
	 */
	protected void setScreenTo(FeedbackSection p_section)
	{
		m_section = p_section;
        // This is null on the first call, which comes from onCreate.
        if(m_currentSreen != null) {
            m_currentSreen.removeListeners();
        }
		m_currentSreen = getSectionController(p_section);
		showContent(m_currentSreen);
		
		// The back button only returns to screen 1, so it is hidden while screen 1 is showing.
		if (p_section == FeedbackSection.FEEDBACK_SCREEN_1)
		{
			m_uiBackBtn.setVisibility(View.GONE);
		}
		else
		{
			m_uiBackBtn.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Only screen 2 steps back to screen 1. From screen 1 or screen 3 the system back key
		// closes the dialog, even though the on-screen back button on screen 3 returns to screen
		// 1.
		if (m_section == FeedbackSection.FEEDBACK_SCREEN_2)
		{
			setScreenTo(FeedbackSection.FEEDBACK_SCREEN_1);
		}
		else
		{
			close();
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle p_state)
	{
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.feedback);
	
		m_uiContent = (UIComponent) findViewById(R.id.content);
		
		m_uiBackBtn = findViewById(R.id.backBtn);
		m_uiBackBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p_view)
			{
				setScreenTo(FeedbackSection.FEEDBACK_SCREEN_1);
			}		
		});
		
		m_uiCloseBtn = findViewById(R.id.closeBtn);
		m_uiCloseBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p_view)
			{
				close();
			}		
		});

		// Both buttons and the content container are assigned above this line, and setScreenTo
		// depends on all of them.
		setScreenTo(FeedbackSection.FEEDBACK_SCREEN_1);
		
		//Add support delegate
		Support.setDelegate(new Support.Delegate()
		{
			@Override
			public void sessionBegan()
			{
			}

			@Override
			public void sessionEnded()
			{
			}

			// This is the only delegate callback that acts: starting a conversation closes the
			// dialog. The other callbacks are left empty.
			@Override
			public void newConversationStarted(java.lang.String newConversationMessage)
			{
				close();
			}

			@Override
			public void userRepliedToConversation(java.lang.String newMessage)
			{
			}

			@Override
			public void userCompletedCustomerSatisfactionSurvey(int rating, java.lang.String feedback)
			{
			}

			@Override
			public void displayAttachmentFile(File downloadedFile)
			{
			}

			@Override
			public void didReceiveNotification(int newMessageCount)
			{
			}
		});			
	}
}

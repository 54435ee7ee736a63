/*
 * An activity that lets the user download missing decoders through the player engine's factory,
 * delete downloaded ones, and view an HTML summary of the SDK and its codecs. onCreate builds a
 * player and factory, gathers the available codecs into static strings and counters, then renders
 * the page. Menu items either start a background thread that downloads each offered codec, waiting
 * on a state field set by the factory callbacks, or delete shared libraries from the app's files
 * directory. Every outcome goes through showResult, which toasts on mHandler and then re-reads the
 * codecs and redraws the page. All engine objects and flags are static, so they outlive one
 * instance until onDestroy releases them.
 */
package com.nexstreaming.app.apis;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.helpshift.R;
import com.nexstreaming.nexplayerengine.NexALFactory;
import com.nexstreaming.nexplayerengine.NexCodecInformation;
import com.nexstreaming.nexplayerengine.NexPlayer;

import java.io.File;

/**
 * The factory reports downloads through the four listener methods. Each forwards to a private
 * status method that updates mDownloadStatus and posts any dialog work through mHandler instead of
 * touching views directly.
 */
public class CodecDownloadActivity extends AppCompatActivity implements NexALFactory.ICodecDownListener  {
	
	private static final String LOG_TAG = "NexSWCodecDownload";

	private static final int DIALOG_PROGRESS_PERCENT = 0;
	
	/**
	 * Created in initPlayer and released and nulled in releasePlayer; showResult's runnable checks
	 * mAlfactory for null so it does nothing after release.
	 */
	private static NexPlayer tmpPlayer = null;
	private static NexALFactory mAlfactory = null;
    /**
     * bCodecDown is set by setDownloadableCodecInfo and gates StartDownloadDecoder. bCodecRemoved
     * is set once a .so file is deleted; it blocks further downloads, hides SW codecs from the
     * listing and adds a warning to the page.
     */
    private static boolean bCodecDown = false;
    private static boolean bCodecRemoved = false;
    /**
     * HTML fragments and counts rebuilt from scratch by setDownloadableCodecInfo and read by
     * loadWebView.
     */
    private static String strAvailableVideoCodec = "";
    private static String strAvailableAudioCodec = "";
    private static int nAvailableVideoCodec = 0;
    private static int nAvailableAudioCodec = 0;
    /**
     * If any of these four is empty, loadWebView renders the "not initialized" warning instead of
     * the codec lists.
     */
    private static String sdkversion = "";
    private static String modelName = "";
    private static String buildVersion = "";
    private static String sdkname	= "";
    

    
    /**
     * BEGIN and PROGRESS keep downloadCodec's wait loop spinning; COMPLETE or ERROR end it.
     */
    private enum DOWNLOAD_STATE {BEGIN, PROGRESS, COMPLETE, ERROR};
    private DOWNLOAD_STATE mDownloadStatus;
    
    /**
     * Written by the download thread and read in the begin runnable: index 0 of 2 shows
     * "Downloading.. (1/2)".
     */
    private int mDownloadableCodecCount = 0;
    private int mDownloadIndex = 0;

    private String mStringNotify = null;
    
    /**
     * Bound to the Looper of the thread that initializes the class; it is used only for post, so
     * handleMessage is empty.
     */
    private static Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {}
    };

    private ProgressDialog mProgressDialog = null;
    
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
      	super.onCreate(savedInstanceState);
        // initPlayer must run first because setDownloadableCodecInfo dereferences mAlfactory and
        // the version string reads tmpPlayer.
        initPlayer();

    	setDownloadableCodecInfo();

    	sdkversion = tmpPlayer.getVersion(0)+"."+tmpPlayer.getVersion(1)+"."+tmpPlayer.getVersion(2)+"."+tmpPlayer.getVersion(3);

        modelName = Build.MODEL;
        buildVersion = Build.VERSION.RELEASE;
        
        // If init fails, sdkname keeps its earlier static value (empty on first creation), which
        // makes loadWebView show the warning.
        if(tmpPlayer.init(this, 0))
        	sdkname = tmpPlayer.getSDKName();
        
        // The layout must be set before loadWebView, which looks up the web view by id.
        setContentView(R.layout.sdk_codec_download);
    	
        loadWebView();
		setSupportActionBar((Toolbar)findViewById(com.valdano.cnvideoapp.R.id.smallLabel));
	}

    @Override
	protected void onDestroy() {
   		Log.e(LOG_TAG, "About onDestroy called");
        // Releases the player before super.onDestroy finishes tearing down the activity.
        releasePlayer();

   		super.onDestroy();
   	}

    /**
     * Create a player common part
     */    
    private int initPlayer()
    {	
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        /**
         * Initialize debug log level 
         */
        int CodecMode = Integer.parseInt(prefs.getString("codecMode", "3"));
        int loglevel = Integer.parseInt(prefs.getString("logLevel", "0"));
        int debugLogLevel = loglevel;
        
    	// Stays -1 only if the engine was already preloaded and factory init fails; callers ignore
    	// the return value.
    	int ret = -1;
        tmpPlayer = new NexPlayer();

	    if(PlayerEnginePreLoader.isLoaded()) 
        {
       	    Log.d(LOG_TAG, " do nothing ");
            
        }
        else
        {
            Log.d(LOG_TAG," startPreload ");

    		Log.e(LOG_TAG," currentMode HW"+CodecMode);
    		
    		PlayerEnginePreLoader.Load(this.getApplicationInfo().dataDir+"/", this, 2);
            
    		ret = 0;
        }	

        mAlfactory = new NexALFactory();

        // The license file and factory are attached to the player only when factory init succeeds.
        if(mAlfactory.init(this, null, null, debugLogLevel, 4))
        {
            tmpPlayer.setLicenseFile("/sdcard/test_lic.xml");
            tmpPlayer.setNexALFactory(mAlfactory);
        	
        	ret = 0;
        }
        
        return ret;
    }
    

    private void releasePlayer()
    {
		// The preloaded asset is deleted only when the preloader reports it was loaded.
		if(PlayerEnginePreLoader.isLoaded()) {
	   		PlayerEnginePreLoader.deleteAPKAsset(this);
    	}

     	tmpPlayer.release();
    	mAlfactory.release();

    	// Nulling lets pending showResult runnables skip the refresh. Clearing bCodecRemoved lets
    	// the next instance download again.
    	tmpPlayer = null;
    	mAlfactory = null;
    	bCodecRemoved = false;
    }

	/**
	 * Managed dialog built once for DIALOG_PROGRESS_PERCENT; the horizontal bar's 0–100 range
	 * matches the percent computed in SWCodecDownloadProgressStatus. It is not cancelable, so it
	 * stays until the download thread dismisses it.
	 */
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_PROGRESS_PERCENT:
                mProgressDialog = new ProgressDialog(CodecDownloadActivity.this);
                mProgressDialog.setMessage("Downloading file...");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
	}
	
	/**
     * Download Codec Events
     */
	public void onCodecDownloaderEventBegin(int codecID, long totalSize) {
	
		SWCodecDownloadBeginStatus( codecID,  totalSize);
	}
	
	public void onCodecDownloaderProgress(int codecID, int size, long receivedSize, long totalSize) {
		
		SWCodecDownloadProgressStatus( codecID,  receivedSize,  totalSize);
	}
	
	public void onCodecDownloaderEventComplete(int codecID, int result) {
		SWCodecDownloadCompleteStatus( codecID,  result);
	}
	
	public void onCodecDownloaderEventError( NexALFactory.NexALFactoryErrorCode error ) {
		
		// A null error object is only logged and leaves mDownloadStatus unchanged.
		if ( error == null )
		{
			Log.e("", "onError : Unknown Error Occured with Invalid errorcode object");
		}
		else
		{
			int errCode = error.getIntegerCode();
			String desc = error.getDesc();
		
		    SWCodecDownloadErrorStatus(errCode, desc);
		}
	}
	private void SWCodecDownloadBeginStatus( int codec_id, long total_size) {
		
		Log.d(LOG_TAG, "onCodecDownloaderEventBegin  codecID : " + codec_id + 
				" TotalSize : " + total_size);

		// BEGIN keeps the download loop waiting; the posted runnable resets the bar for the next
		// codec.
		mDownloadStatus = DOWNLOAD_STATE.BEGIN;
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if ( mProgressDialog != null ) { 
					mProgressDialog.setMessage("Downloading.. (" + (mDownloadIndex+1)+ "/" 
												+ mDownloadableCodecCount + ")");
					mProgressDialog.setProgress(0);
				}
			}
		});
		
	}
	
	private void SWCodecDownloadProgressStatus( int codec_id, long size, long total_size) 
	{
		mDownloadStatus = DOWNLOAD_STATE.PROGRESS;
		
		// Received over total as a percentage: 512 of 2048 gives 25.0, shown as 25. With a total
		// of 0 the float becomes NaN or infinity, and the int cast turns these into 0 or
		// Integer.MAX_VALUE.
		float percent = ((float)size) / ((float)total_size) * 100;
		
		Log.d(LOG_TAG, "onCodecDownloaderProgress  codecID : " + codec_id + 
				" ReceivedSize : " + size + 
				" TotalSize : " + total_size +
				" percent : " + percent);
		
		// A final copy is required so the posted runnable can capture it.
		final int nPercent = (int)percent;
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if ( mProgressDialog != null ) mProgressDialog.setProgress(nPercent);			
			}
		});
	}

	private void SWCodecDownloadCompleteStatus( int codec_id, long total_size) {
		
		Log.d(LOG_TAG, "onCodecDownloaderEventComplete  codecID : " + codec_id + 
				" result : " + total_size);

		// The value passed here is the callback's result code: negative means ERROR, otherwise
		// COMPLETE. Either one ends the wait loop.
		if ( total_size < 0 ) {
			mDownloadStatus = DOWNLOAD_STATE.ERROR;
		}
		else {
			mDownloadStatus = DOWNLOAD_STATE.COMPLETE;
		}
	}

	private void SWCodecDownloadErrorStatus( int errorCode, String desc ) {
	    
	    // Setting ERROR ends the wait loop; showResult toasts the description and refreshes the
	    // page.
	    mDownloadStatus = DOWNLOAD_STATE.ERROR;
	    
	    final String NotifyMsg = "Download Failure!\n  - " + desc;
	    showResult(NotifyMsg);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
    	getMenuInflater().inflate(com.valdano.cnvideoapp.R.menu.sdk_codec_download, menu);
        return super.onCreateOptionsMenu(menu);

    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
		case R.id.design_menu_item_action_area:
			StartDownloadDecoder();
			break;
		case com.valdano.cnvideoapp.R.id.text_input_password_toggle:
                deleteDownloadedDecoder();
		 	break;
		default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    
	private void StartDownloadDecoder() {
    	
    	// Check bCodecRemoved flag
    	if ( bCodecRemoved ) {
    		showResult("Activity has been finished!!!");
    		return;
    	}
    			
    	// Check bCodecDown flag
         if ( !bCodecDown ) {
        	showResult("Download is NOT needed!!!");
        	return;
    	}

         // Show Progress dialog
         showDialog(DIALOG_PROGRESS_PERCENT);
         mProgressDialog.setMessage("Downloading.. ");
         mProgressDialog.setProgress(0);
         
     	// Start download codec
		Thread downloadcodecTherad = new Thread(new Runnable() {
			@Override public void run() {
				downloadCodec();
				// dismiss Progress Dialog
		    	dismissDialog(DIALOG_PROGRESS_PERCENT);
			}
		});
		
		downloadcodecTherad.start();

	}
	
	private int downloadCodec() {
		
		int result = -1;
		
		// Set codec download listener
		mAlfactory.setCodecDownloadListener( this );
		
        String strAppCode = "YOUR_APP_UNIQUE_CODE";
        mAlfactory.setAppUniqueCode(strAppCode);                
        
		// get downloadable codecs
		NexCodecInformation[] downloadableCodecs = mAlfactory.getDownloadableCodecs();

		// A null list toasts a failure and returns -1. An empty array skips the loop and leaves
		// the status as it was.
		if ( downloadableCodecs != null ) {

			// download codec
			mDownloadableCodecCount = downloadableCodecs.length;
			for ( int index = 0; index < mDownloadableCodecCount; index++ ) {

				mDownloadIndex = index;
				
				Log.d(LOG_TAG, "downloadableCodecs["+index+"].mCodecID: " 
						+ Integer.toHexString(downloadableCodecs[index].mCodecID) );

				if ( downloadableCodecs[index].mCodecClass == 0 )
					Log.d(LOG_TAG, "downloadableCodecs["+index+"].mCodecClass: SW");
				else
					Log.d(LOG_TAG, "downloadableCodecs["+index+"].mCodecClass: HW");

				// A local copy of the static factory; if releasePlayer nulls it mid-run, the loop
				// stops before the next codec.
				NexALFactory factory = mAlfactory;
				if ( factory == null )
					break;
				int downret = factory.downloadCodec( downloadableCodecs[index] );

				// A nonzero start result marks ERROR and skips all remaining codecs.
				if ( downret != 0 ) {
					mDownloadStatus = DOWNLOAD_STATE.ERROR;
					
					//error handling
					Log.d(LOG_TAG, "Codec Download Fail CodecID: " +
							Integer.toHexString(downloadableCodecs[index].mCodecID) );
					break;
				}
				
				// wait complete download
				try {
					// Polls every 100 ms while the callbacks move the state forward. An exception
					// such as an interrupt forces ERROR.
					while ( mDownloadStatus == DOWNLOAD_STATE.BEGIN
							|| mDownloadStatus == DOWNLOAD_STATE.PROGRESS ) {
						Thread.sleep(100);
					}
				} 
				catch ( Exception e ) {
					mDownloadStatus = DOWNLOAD_STATE.ERROR;
					Log.e(LOG_TAG, "Download Error: " + e.getMessage(), e);
				}
				
				//skip line
				Log.d(LOG_TAG, "-------------------------- ");
			}
					
		}
		else {
			showResult("Download Failure!\n  - Get downloadable codec failure");
			return result;
		}
		
		// Check download complete status
		if ( mDownloadStatus == DOWNLOAD_STATE.COMPLETE ) 
		{
			showResult("Download Success!!!");
			result = 0;
		}
		
		return result;
	}

	private void deleteDownloadedDecoder() {

        // Only regular files ending in ".so" directly inside dataDir/files are deleted;
        // subdirectories are not searched.
        final String libPath = getApplicationInfo().dataDir + "/files/"; 
        Log.d(LOG_TAG, "so files in " + libPath + " will be removed ");

        File dir = new File(libPath);
        File[] files = dir.listFiles();
        
	    // Check file exists
        if ( files == null ) {
        	mStringNotify = libPath + " is empty!";
        	Log.d(LOG_TAG, libPath + " is empty!");
			showResult(mStringNotify);
        	return;
        }
        
		// This default stays if no .so file is found, and is replaced by the finished message
		// after an earlier removal.
		mStringNotify = "Downloaded Codecs do not exist.";
		
		if (bCodecRemoved)
			mStringNotify = "Activity has been finished!!!";
		
        // Each deletion overwrites the message and the flag, so the last matching file decides
        // both: a.so deleted then b.so failing gives "Failed to Remove!!!" and bCodecRemoved
        // false.
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(".so")) {
                if (f.delete()) 
                {
                	bCodecRemoved = true;
    				mStringNotify = "Successfully Removed!!!";
    				Log.d(LOG_TAG, f.getAbsolutePath() + mStringNotify);
                } 
                else 
                {
                	bCodecRemoved = false;
                	mStringNotify = "Failed to Remove!!!";
                	Log.e(LOG_TAG, f.getAbsolutePath() + mStringNotify);
                }

            }
        }

        showResult(mStringNotify);
	}
	
	private void showResult(String Notify) {
		
		final String notify1 = Notify;
        
        // A null message is ignored. Otherwise the toast, codec re-scan and page redraw all run in
        // order on mHandler's thread.
        if ( notify1 != null ) {

			mHandler.post(new Runnable() {
				@Override
				public void run() {
			        Toast toast = Toast.makeText(getApplicationContext(), notify1, Toast.LENGTH_LONG);
			        toast.setGravity(Gravity.CENTER, 0, 0);
			        toast.show();

			        if ( mAlfactory == null )
			        	return;
			        setDownloadableCodecInfo();                        
                    loadWebView();
				}
			});
		}
	}
	
	private void setDownloadableCodecInfo() {
		
		// Everything is reset first so repeated calls rebuild the lists instead of appending to
		// them.
		strAvailableVideoCodec = "";
		strAvailableAudioCodec = "";
		nAvailableVideoCodec = 0;
		nAvailableAudioCodec = 0;
		bCodecDown = false;
		
		// Check available codec info
        boolean bH264Available = false;
        boolean bAACAvailable = false;

        //get new available info
    	NexCodecInformation CurrentAvailableArray[] = null;
    	CurrentAvailableArray = mAlfactory.getAvailableCodecs();
    	
		// A null codec array leaves bCodecDown false, so no download is offered.
		if ( CurrentAvailableArray != null ) {
			int CurrentAvailableCodecCount = CurrentAvailableArray.length;
			for ( int i = 0; i < CurrentAvailableCodecCount; i++ )
			{
				// 193: H.264 video codec ID
				if(CurrentAvailableArray[i].mCodecID == 193)
					bH264Available = true;

				// 64: AAC audio codec ID
				if(CurrentAvailableArray[i].mCodecID == 64)
					bAACAvailable = true;
				
		        //codec info for About popup (media type 0: video, 1: audio)
				if (CurrentAvailableArray[i].mMediaType == 0) {
					if (CurrentAvailableArray[i].mCodecClass == 0) {
						// After a removal, SW entries hit continue, which skips the version
						// suffix, the count and the logging, so they vanish from the listing while
						// HW entries remain.
						if ( !bCodecRemoved )
							strAvailableVideoCodec += "Video CodecID:0x"+ Integer.toHexString(CurrentAvailableArray[i].mCodecID) + "(SW)";
							else
								continue;	
					}
					else {
						strAvailableVideoCodec += "Video CodecID:0x"+ Integer.toHexString(CurrentAvailableArray[i].mCodecID) + "(HW)";
						}
					
					strAvailableVideoCodec += " Version:"+ CurrentAvailableArray[i].mCodecVersion;
		        	strAvailableVideoCodec += "<br>";
		        	nAvailableVideoCodec++;
					}
				else if (CurrentAvailableArray[i].mMediaType == 1) {
					if (CurrentAvailableArray[i].mCodecClass == 0) {
						if ( !bCodecRemoved )	
							strAvailableAudioCodec += "Audio CodecID:0x"+ Integer.toHexString(CurrentAvailableArray[i].mCodecID) + "(SW)";
						else
							continue;	
					}
					else {
						strAvailableAudioCodec += "Audio CodecID:0x"+ Integer.toHexString(CurrentAvailableArray[i].mCodecID) + "(HW)";
					}

					strAvailableAudioCodec += " Version:"+ CurrentAvailableArray[i].mCodecVersion;
		        	strAvailableAudioCodec += "<br>";
		        	nAvailableAudioCodec++;
				}
				else {
					// Entries that are neither video nor audio are skipped without counting or
					// logging.
					continue;
				}

				Log.d(LOG_TAG, "availableCodecs["+i+"].mCodecID: " 
						+ Integer.toHexString(CurrentAvailableArray[i].mCodecID) );

				if ( CurrentAvailableArray[i].mCodecClass == 0 )
					Log.d(LOG_TAG, "availableCodecs["+i+"].mCodecClass: SW");
				else
					Log.d(LOG_TAG, "availableCodecs["+i+"].mCodecClass: HW");

				Log.d(LOG_TAG, "availableCodecs["+i+"].mCpuInfo: " 
						+ CurrentAvailableArray[i].mCpuInfo);

				Log.d(LOG_TAG, "availableCodecs["+i+"].mMediaType: " 
						+ CurrentAvailableArray[i].mMediaType);

				Log.d(LOG_TAG, "availableCodecs["+i+"].mCodecVersion: " 
						+ CurrentAvailableArray[i].mCodecVersion);
				
				//skip line
				Log.d(LOG_TAG, "-------------------------- ");
			}

	        // A download is offered when either checked codec ID is absent from the available
	        // list.
	        if(!bH264Available || !bAACAvailable)
	        {
	        	bCodecDown = true;
	        }
		}

	}

	private void loadWebView() {
		boolean ret;
		// The non-short-circuit | evaluates all four checks; any empty value sets ret false.
		if( "".equals(sdkversion)|  "".equals(modelName)| "".equals(buildVersion)  | "".equals(sdkname)  )		
			ret = false; 
		else
			ret = true;

        String aboutHTML = "";
        aboutHTML += "<html><head></head><body>";
        aboutHTML +="<p style='margin-top:16pt; text-align:center; font-size:14pt; font-weight: bold;'>" + "NexPlayer&trade;" + "</p>";
        aboutHTML += "<p style='text-align:center; font-size:12pt; '>" + "NexPlayer Version: " + getString(com.valdano.cnvideoapp.R.string.cast_forward) + "</p>";
        aboutHTML += "<p style='text-align:center; font-size:12pt; '>" + "SDK Version: " + sdkversion + "</p>";
        aboutHTML += "<p style='text-align:center; font-size:12pt; '>" + "SDK Name: " + sdkname + " </p>";
        aboutHTML += "<p style='text-align:center; font-size:12pt; '>" + "Model Name: " + modelName + " </p>";

        if(ret)
        {
	        String strLockStart = tmpPlayer.getStringProperty(NexPlayer.NexProperty.LOCK_START_DATE);
	        String strLockEnd = tmpPlayer.getStringProperty(NexPlayer.NexProperty.LOCK_END_DATE);
	        // A license date is shown only when it is non-null and not the string "0".
	        if( (strLockStart != null) && (strLockStart.compareTo("0") != 0)) 
	        	aboutHTML += "<p style='text-align:center; font-size:12pt; '>" + "License Start Date: " + strLockStart + " </p>";
	        
	        if( (strLockEnd != null) && (strLockEnd.compareTo("0") != 0)) 
	        	aboutHTML += "<p style='text-align:center; font-size:12pt; '>" + "License End Date: " + strLockEnd + " </p>";
	        aboutHTML += "<p style='text-align:center; font-size:12pt; '>" + "Platform Version: " + buildVersion + " </p>";
 	
	        aboutHTML += "<p style='text-align:left; font-size:12pt; font-weight: bold;'>" + "Available Video Codec:" + nAvailableVideoCodec +" </p>";
	        aboutHTML += "<p style='text-align:left; font-size:11pt; '>" + strAvailableVideoCodec + " </p>";
	        
	        aboutHTML += "<p style='text-align:left; font-size:12pt; font-weight: bold;'>" + "Available Audio Codec:" + nAvailableAudioCodec +" </p>";
	        aboutHTML += "<p style='text-align:left; font-size:11pt; '>" + strAvailableAudioCodec + " </p>";
	     
	        aboutHTML += "<br><p style='text-align:center; font-size:10pt; '>" + "This product includes technology owned by Microsoft and cannot be used or distributed without a license from Microsoft." + "</p>";	        
	    	
	        // Show warning message that the activity has been finished
	        if (bCodecRemoved)
	        	aboutHTML += "<br><p style='text-align:center; font-size:14pt; color:Blue'>" + "This activity has been finished. Please back and re-execute!" + "</p>";
        } else
        {
   	        aboutHTML += "<br><p style='text-align:center; font-size:14pt; color:red'>" + "Warning!  SDK is not initialized. "  + "</p>";
   	        aboutHTML += "<br><p style='text-align:center; font-size:10pt; '>" + "This product includes technology owned by Microsoft and cannot be used or distributed without a license from Microsoft." + "</p>";
        }	        

        
        // The page is loaded as a data string, so the codec fragments built earlier are inserted
        // as raw HTML.
        aboutHTML += "</body></html>";

		((WebView)findViewById(com.valdano.cnvideoapp.R.id.titleTxt)).loadData(aboutHTML, "text/html", "utf-8");
		
	}
    
	
}

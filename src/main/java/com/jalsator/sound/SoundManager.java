/*
 * Plays Android MediaPlayer sounds from raw resources or asset files and tracks each under an
 * instance key made of the resource id or asset path plus an optional suffix, so one sound can run
 * as several separate instances. Two maps link key to player and player to its SoundItem;
 * addPlayer fills both and stopPlayer empties both and releases the player. All players share one
 * completion listener, which reports non-looping sounds to their CompletedListener and then stops
 * them. The no-argument pause, resume and stop act on every tracked key through getActiveIDs.
 */
package com.jalsator.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.jalsator.delegates.CompletedListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SoundManager {
	
    /*******************************************************************************************************
	/* Properties
	/*******************************************************************************************************/
	protected Context m_context;
    /**
     * Instance key to player, for example "5" + "a" gives "5a"; holds one entry per player that
     * has not been stopped.
     */
    protected HashMap<String, MediaPlayer> m_playerLookup;
    /**
     * Reverse map from player to its key, flags and listener, needed because the completion
     * callback receives only the player.
     */
    protected HashMap<MediaPlayer, SoundItem> m_soundItemLookup;
    /**
     * Guards the two maps; the play, pause, resume and stop paths lock it before touching them.
     */
    protected final Object m_syncLock;
    protected MediaPlayer.OnCompletionListener m_playerOnCompletionListener;


	public SoundManager(Context p_context) {
		super();
		
		this.m_context = p_context;
		this.m_soundItemLookup = new HashMap<MediaPlayer, SoundItem>();
		this.m_playerLookup = new HashMap<String, MediaPlayer>();
		this.m_syncLock = new Object();
        // One listener shared by all players, set in startPlayer.
        this.m_playerOnCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p_player) {
                onSoundCompleted(p_player);
            }
        };
	}

    // region Public Methods
    public ArrayList<String> getActiveIDs() {
        return this.getActiveIDs(true, true, true, true);
    }

    /**
     * Each item falls into exactly one of four groups (background or not, looping or not), and its
     * ID is added only when the flag for that group is true; getActiveIDs(false, false, true,
     * true) returns just the background keys.
     */
    public ArrayList<String> getActiveIDs(boolean p_includeNonBackgroundNonLooping, boolean p_includeNonBackgroundLooping, boolean p_includeBackgroundNonLooping, boolean p_includeBackgroundLooping) {
        ArrayList<String> returnVal = new ArrayList();

        // base list off of current player
        ArrayList<SoundItem> items = new ArrayList<SoundItem>( this.m_soundItemLookup.values());

        for(SoundItem item: items) {
            if (item.background) {
                if (p_includeBackgroundLooping && item.looping) returnVal.add(item.ID);
                else if (p_includeBackgroundNonLooping && !item.looping) returnVal.add(item.ID);
            }
            else {
                if (p_includeNonBackgroundLooping && item.looping) returnVal.add(item.ID);
                else if (p_includeNonBackgroundNonLooping && !item.looping) returnVal.add(item.ID);
            }
        }

        return returnVal;
    }

    public void pause() {
        this.pause(this.getActiveIDs());
    }

    public void pause(int p_ID) {
        this.pause(p_ID, "");
    }

    public void pause(int p_ID, String p_instanceID) {
        this.pause(p_ID + p_instanceID);
    }

    public void pause(String p_ID) {
        synchronized (this.m_syncLock) {
            if (this.m_playerLookup.containsKey(p_ID)) this.pausePlayer(this.m_playerLookup.get(p_ID));
        }
    }

    public void pause(ArrayList<String> p_IDs) {
        synchronized (this.m_syncLock) {
            // Works on a shallow copy of the map, the same pattern that stop(ArrayList) relies on,
            // since stopPlayer removes entries while the loop runs.
            HashMap<String, MediaPlayer> players = (HashMap<String, MediaPlayer>) this.m_playerLookup.clone();

            for(String ID: p_IDs) {
                if (players.containsKey(ID)) this.pausePlayer(players.get(ID));
            }
        }
    }

    public void playFromResources(int p_ID) {
        this.playFromResources(p_ID, "", false, false, null);
    }

    public void playFromResources(int p_ID, CompletedListener p_completedListener) {
        this.playFromResources(p_ID, "", false, false, p_completedListener);
    }

    public void playFromResources(int p_ID, String p_instanceID) {
        this.playFromResources(p_ID, p_instanceID, false, false, null);
    }

    public void playFromResources(int p_ID, Boolean p_loop, Boolean p_asBackground) {
        this.playFromResources(p_ID, "", p_loop, p_asBackground, null);
    }

    public void playFromResources(int p_ID, Boolean p_loop, Boolean p_asBackground, CompletedListener p_completedListener) {
        this.playFromResources(p_ID, "", p_loop, p_asBackground, p_completedListener);
    }

    public void playFromResources(int p_ID, String p_instanceID, Boolean p_loop, Boolean p_asBackground, CompletedListener p_completedListener) {
        // The leading "" forces string concatenation, so id 5 with suffix "a" gives key "5a",
        // matching pause(5, "a").
        String instanceID = "" + p_ID + p_instanceID;

        // only play if there is no current instance
        if (!this.m_playerLookup.containsKey(instanceID)) {
            synchronized(this.m_syncLock) {
                // MediaPlayer.create returns an already prepared player, or null on failure, in
                // which case nothing is registered.
                MediaPlayer player = MediaPlayer.create(this.m_context, p_ID);
                if (player == null) return;
                this.addPlayer(instanceID, p_loop, p_asBackground, p_completedListener, player);
                this.startPlayer(player);
            }
        }
    }

    public void playFromAssets (String  p_url) {
        this.playFromAssets(p_url, "", false, false, null);
    }

    public void playFromAssets (String  p_url, CompletedListener p_completedListener) {
        this.playFromAssets(p_url, "", false, false, p_completedListener);
    }

    public void playFromAssets (String  p_url, String p_instanceID) {
        this.playFromAssets(p_url, p_instanceID, false, false, null);
    }

    public void playFromAssets (String  p_url, boolean p_looping, boolean p_asBackground, CompletedListener p_completedListener) {
        this.playFromAssets(p_url, "", p_looping, p_asBackground, p_completedListener);
    }

    public void playFromAssets (String  p_url, String p_instanceID, boolean p_looping, boolean p_asBackground, CompletedListener p_completedListener) {
        String instanceID = "" + p_url + p_instanceID;

        // only play if there is no current instance
        if (!this.m_playerLookup.containsKey(instanceID)) {
            synchronized(this.m_syncLock) {
                // setup priming loader
                try {
                    // openFd gives a descriptor with an offset and length into the packed asset
                    // file, which setDataSource needs to read only that sound.
                    AssetFileDescriptor f = this.m_context.getAssets().openFd(p_url);
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(f.getFileDescriptor(), f.getStartOffset(), f.getLength());
                    // prepare runs synchronously, so the player is ready when start is called; any
                    // exception up to here leaves nothing registered.
                    player.prepare();

                    // clean up
                    f.close();

                    // play sound
                    this.addPlayer(instanceID, p_looping, p_asBackground, p_completedListener, player);
                    this.startPlayer(player);
                } catch(Exception e) {
                }
            }
        }


    }

    public void resume() {
        this.resume(this.getActiveIDs());
    }

    public void resume(int p_ID) {
        this.resume(p_ID, "");
    }

    public void resume(int p_ID, String p_instanceID) {
        this.resume(p_ID + p_instanceID);
    }

    public void resume(String p_ID) {
        synchronized(this.m_syncLock) {
            // startPlayer on a paused player continues it from where it paused; an unknown key is
            // ignored.
            if (this.m_playerLookup.containsKey(p_ID)) this.startPlayer(this.m_playerLookup.get(p_ID));
        }
    }

    public void resume(ArrayList<String> p_IDs) {
        synchronized(this.m_syncLock) {
            HashMap<String, MediaPlayer> players = (HashMap<String, MediaPlayer>) this.m_playerLookup.clone();
            for(String ID: p_IDs) {
                if (players.containsKey(ID)) this.startPlayer(players.get(ID));
            }
        }
    }

    public void stop() {
        this.stop(this.getActiveIDs());
    }

    public void stop(int p_ID) {
        this.stop(p_ID, "");
    }

    public void stop(int p_ID, String p_instanceID) {
        this.stop(p_ID + p_instanceID);
    }

    public void stop(String p_ID) {
        synchronized(this.m_syncLock) {
            if (this.m_playerLookup.containsKey(p_ID)) this.stopPlayer(this.m_playerLookup.get(p_ID));
        }
    }

    public void stop(ArrayList<String> p_IDs) {
        synchronized(this.m_syncLock) {
            HashMap<String, MediaPlayer> players = (HashMap<String, MediaPlayer>) this.m_playerLookup.clone();

            for(String ID: p_IDs) {
                if (players.containsKey(ID)) this.stopPlayer(players.get(ID));
            }
        }
    }

    // endregion


    // region Protected Methods

    protected void pausePlayer(MediaPlayer p_player) {
        try {
            if (p_player.isPlaying()) p_player.pause();
        } catch (Throwable e) { }
    }

    /**
     * Registers the player under both maps and applies looping before it starts.
     */
    protected void addPlayer(String p_ID, boolean p_loop, boolean p_asBackground, CompletedListener p_completedListener, MediaPlayer p_player) {
        p_player.setLooping(p_loop);

        m_playerLookup.put( p_ID, p_player);
        m_soundItemLookup.put(p_player, new SoundItem(p_ID, p_loop, p_asBackground, p_completedListener));
    }

    protected void startPlayer(MediaPlayer p_player) {
        // Already-playing players are skipped; the completion listener is set again on every
        // start.
        if (p_player != null && !p_player.isPlaying()) {
            try {
                p_player.setOnCompletionListener(this.m_playerOnCompletionListener);
                p_player.start();
            } catch(Throwable e) {

            }
        }
    }

    protected void stopPlayer(MediaPlayer p_player) {
        if (p_player != null) {
            try {
                // Removes the player from both maps before release, which frees the key so a later
                // play call can create a new instance.
                SoundItem item = m_soundItemLookup.remove(p_player);

                m_playerLookup.remove(item.ID);
                p_player.release();
            } catch(Throwable e) {

            }
        }
    }

    /**
     * Looping items stay registered; for others the listener is told first, then the player is
     * released and unregistered.
     */
    protected void onSoundCompleted(MediaPlayer p_player) {
        SoundItem item = this.m_soundItemLookup.get(p_player);

        if (!item.looping) {
            // notify completion listener
            if (item.completedListener != null) item.completedListener.onCompleted();

            // stop player
            this.stopPlayer(p_player);
        }
    }


    // endregion


    // region Protected Classes

    protected class SoundItem {
        /**
         * The instance key under which the player is stored in m_playerLookup.
         */
        public String ID;
        public boolean looping;
        /**
         * Background and looping flags only drive the filtering in getActiveIDs.
         */
        public boolean background;
        public CompletedListener completedListener;

        public SoundItem(String p_ID, boolean p_looping, boolean p_asBackground, CompletedListener p_completedListener) {
            this.ID = p_ID;
            this.looping = p_looping;
            this.background =  p_asBackground;
            this.completedListener = p_completedListener;
        }

    }

    // endregion

}

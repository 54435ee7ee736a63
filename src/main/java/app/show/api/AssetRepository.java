/*
 * Asset lookup contract: suspend calls resolve an asset location by type and load category lists,
 * while game assets come back synchronously as a string map.
 */
package app.show.api;

import app.model.AppConfig;
import app.model.RemoteAsset;

import kotlin.Unit;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

public interface AssetRepository {
    public Object getAssetLocation(RemoteAsset.AssetType2 assetType2, Continuation<? super String> continuation);

    public Object getCartoonitoAssets(Continuation<? super List<AppConfig.Category2>> continuation);

    public Map<String, String> getGameAssets();

    /**
     * Suspends and resumes with Unit.
     */
    public Object initialize(Continuation<? super Unit> continuation);
}

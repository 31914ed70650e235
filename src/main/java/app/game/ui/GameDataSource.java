/*
 * Keeps the ApiService and Placeholder it is given, and declares an empty Callback interface that
 * QuestionCallback casts to GameViewModel.QuestionLoadCallback.
 */
package app.game.ui;

import app.cache.VideoPreloadManager;
import app.network.ApiService;
import app.network.auth.Placeholder;

public class GameDataSource {
    public final ApiService api;
    public final Placeholder store;

    public interface Callback {

    }

    public GameDataSource(ApiService api, Placeholder store, VideoPreloadManager manager) {
        this.api = api;
        this.store = store;
    }

}

/* Stand-in for AndEngine's IGameInterface: the start-up steps a game activity goes through. */
package org.andengine.ui;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/**
 * Only the start-up steps are declared; AndEngine's interface also has pause, resume, reload and
 * destroy callbacks.
 */
public interface IGameInterface {
    EngineOptions onCreateEngineOptions();
    Engine onCreateEngine(EngineOptions options);
    void onCreateResources(OnCreateResourcesCallback callback) throws Exception;
    void onCreateScene(OnCreateSceneCallback callback) throws Exception;
    void onPopulateScene(Scene scene, OnPopulateSceneCallback callback) throws Exception;

    interface OnCreateResourcesCallback {
        void onCreateResourcesFinished();
    }

    interface OnCreateSceneCallback {
        void onCreateSceneFinished(Scene scene);
    }

    interface OnPopulateSceneCallback {
        void onPopulateSceneFinished();
    }
}

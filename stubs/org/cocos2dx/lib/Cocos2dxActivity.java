// Stand-in for the cocos2d-x engine's activity, which runs the native game in its GL view.
// The engine is not rebuilt here: this is a plain Activity, so that MainActivity runs in its host.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}

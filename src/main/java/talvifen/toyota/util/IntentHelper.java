/*
 * Starts activities with Serializable or BestBeen extras, and reads a Serializable extra back on
 * the receiving side. startActivityWithSerializable and getSerializableExtra share the key
 * "serializable", so a value sent by one is found by the other. startActivityWithBeens writes
 * under its own two keys.
 */
package talvifen.toyota.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import talvifen.core.entity.been.BestBeen;

import java.io.Serializable;

public class IntentHelper {

    /**
     * 跳转到另一个activity并传递数据，接收数据为getSerializableExtra()
     *
     * @param srcContext 源activity
     * @param desClass   进入的activity
     */
    public static void startActivityWithSerializable(Context srcContext, Class<? extends Activity> desClass,
                                                     Serializable obj) {
        Intent intent = new Intent(srcContext, desClass);
        // The key "serializable" must match the one read in getSerializableExtra.
        intent.putExtra("serializable", obj);
        srcContext.startActivity(intent);
    }

    public static void startActivityWithBeens(Context srcContext, Class<? extends Activity> desClass,
                                              Object member, Object team) {
        // Both arguments are cast to BestBeen, so any other type throws ClassCastException before
        // the intent is built. A receiver must read the keys "BestBeen" and "BestBeen2".
        BestBeen memberBeen = (BestBeen)member;
        BestBeen teamBeen = (BestBeen)team;
        Intent intent = new Intent(srcContext, desClass);
        intent.putExtra("BestBeen", memberBeen);
        intent.putExtra("BestBeen2", teamBeen);
        srcContext.startActivity(intent);
    }

    /**
     * 获取从上一个activity传递过来的数据，传递数据为startActivityWithSerializable()
     */
    @SuppressWarnings("unchecked")
    public static <T extends Object> T getSerializableExtra(Activity activity) {
        // Returns null when the intent has no "serializable" extra. Because of the unchecked cast,
        // a wrong T fails only where the caller assigns the result.
        return (T)activity.getIntent().getSerializableExtra("serializable");
    }

}

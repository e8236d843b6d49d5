package com.misaza.global.util;

import android.content.Context;

/**
 * Maps the SDK's resource ids to the entries of the same name in the game's package, where the
 * SDK's resources are merged.
 */
public class ResourceUtils {
    private static int getId(Context context, int id, String type) {
        String name = context.getResources().getResourceEntryName(id);
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, int id) {
        return getId(context, id, "layout");
    }

    public static int getAttrId(Context context, int id) {
        return getId(context, id, "attr");
    }
}

// Stand-in for Anko's AnkoInternals.internalStartActivity (obfuscated org.jetbrains.anko.g.a.c).
package org.jetbrains.anko.g;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

public final class a {

    public static void c(Context context, Class<?> activity, Pair[] params) {
        Intent intent = new Intent(context, activity);
        for (Pair p : params) {
            // Every value must be Serializable here; Anko also takes Parcelable values.
            intent.putExtra((String) p.getFirst(), (Serializable) p.getSecond());
        }
        context.startActivity(intent);
    }
}

/*
 * Extends the default Media3 media notification with a Close action and a delete intent. Both send
 * ACTION_STOP_PLAYBACK to PlaybackService. The Close action is also placed in the compact view
 * beside at most two of the default actions.
 */
package com.bridelix.app.player;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.OptIn;
import androidx.core.app.NotificationCompat;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.session.CommandButton;
import androidx.media3.session.DefaultMediaNotificationProvider;
import androidx.media3.session.MediaNotification;
import androidx.media3.session.MediaSession;

import com.google.common.collect.ImmutableList;
import com.bridelix.app.R;

@OptIn(markerClass = UnstableApi.class)
public final class CloseableMediaNotificationProvider extends DefaultMediaNotificationProvider {
    private final Context appContext;

    public CloseableMediaNotificationProvider(Context context) {
        super(context);
        // The application context is used later to build the stop intent and read the button
        // label.
        appContext = context.getApplicationContext();
        setSmallIcon(R.drawable.ic_music);
    }

    @Override
    protected int[] addNotificationActions(
            MediaSession mediaSession,
            ImmutableList<CommandButton> mediaButtons,
            NotificationCompat.Builder builder,
            MediaNotification.ActionFactory actionFactory
    ) {
        int[] compactViewIndices = super.addNotificationActions(
                mediaSession,
                mediaButtons,
                builder,
                actionFactory
        );

        Intent stopIntent = new Intent(appContext, PlaybackService.class)
                .setAction(PlaybackService.ACTION_STOP_PLAYBACK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;

        PendingIntent stopPendingIntent = PendingIntent.getService(
                appContext,
                140503,
                stopIntent,
                flags
        );

        builder.addAction(new NotificationCompat.Action.Builder(
                R.drawable.ic_close,
                appContext.getString(R.string.close),
                stopPendingIntent
        ).build());
        // Swiping the notification away sends the same stop request as tapping Close.
        builder.setDeleteIntent(stopPendingIntent);

        // The Close action is appended after the default actions, so its index is taken as the
        // media button count.
        int closeIndex = mediaButtons.size();
        // The compact view keeps the first two default indices plus Close. For example, defaults
        // {0,1,2} with 3 buttons become {0,1,3}, and a null or empty array becomes just
        // {closeIndex}.
        if (compactViewIndices == null || compactViewIndices.length == 0) {
            return new int[]{closeIndex};
        }
        if (compactViewIndices.length == 1) {
            return new int[]{compactViewIndices[0], closeIndex};
        }
        return new int[]{compactViewIndices[0], compactViewIndices[1], closeIndex};
    }
}

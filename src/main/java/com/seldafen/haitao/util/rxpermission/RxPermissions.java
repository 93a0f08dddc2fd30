/*
 * Turns runtime permission requests into a single-answer Observable. request checks each
 * permission, and if any is missing it finds or creates, by tag, a UI-less fragment in the
 * activity. It then gives that fragment a fresh subject and asks the system through it. The
 * fragment's result callback emits the combined answer into that subject and completes it.
 */
package com.seldafen.haitao.util.rxpermission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions as an Observable: request(...) emits true once every permission is granted,
 * false when any is refused. Permissions already granted answer at once; the others are asked for
 * through a headless fragment that receives the result.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    /**
     * Requests use this fixed code, and the fragment ignores results that carry any other code.
     */
    private static final int REQUEST_CODE = 42;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            return Observable.just(true);
        }
        RequestFragment fragment = getFragment();
        // A new subject is made for each call and set before asking, so the answer has a subject
        // to reach.
        fragment.result = PublishSubject.create();
        fragment.requestPermissions(permissions, REQUEST_CODE);
        return fragment.result;
    }

    private RequestFragment getFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment synchronously, so requestPermissions can be called
            // on it right away.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || result == null) {
                return;
            }
            // An empty result array, as when the request is interrupted, counts as refused.
            // Otherwise every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            // Completing after one value makes the Observable behave like a single answer.
            result.onComplete();
        }
    }
}

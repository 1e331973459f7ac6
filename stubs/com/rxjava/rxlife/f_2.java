// Stand-in for RxLife's ObservableLife (obfuscated f_2.a = subscribe): observes on the main
// thread and disposes when the owner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

public class f_2<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    f_2(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void a(Observer<? super T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        LifecycleEventObserver[] watch = new LifecycleEventObserver[1];
        upstream.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> {
                    watch[0] = (source, event) -> {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            d.dispose();
                        }
                    };
                    lifecycle.addObserver(watch[0]);
                })
                .doFinally(() -> lifecycle.removeObserver(watch[0]))
                .subscribe(observer);
    }
}

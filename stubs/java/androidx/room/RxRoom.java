// Stand-in for androidx.room:room-rxjava2 (no registry here serves it): the one factory the Room
// DAOs of this app call. A Single that runs the query on each subscription.
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {
    public static <T> Single<T> createSingle(Callable<T> callable) {
        return Single.defer(() -> Single.fromCallable(callable));
    }
}

package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.excecutor.BackgroundExecutionThread
import com.valdano.cnvideoapp.domain.excecutor.PostExecutionThread
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.observers.TestObserver
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * This class is used to execute business logic in a background thread.
 * Extend this class for each use case in your application.
 */
abstract class UseCase<T, in Params>(override val di:DI) : DIAware {
    /**
     * One flag is shared by executeSingle and executeCompletable, so a pending call of either kind
     * makes the other return early too.
     */
    private var processing: Boolean = false
    protected val backgroundExecutionThread:BackgroundExecutionThread? by instance()
    protected val postExecutionThread: PostExecutionThread? by instance()

    private val disposables = CompositeDisposable()

    /**
     * Override this to feed use cases with disposable observable
     */
    protected open fun buildUseCaseObservable(params: Params): Observable<T> {
        // Subclasses override only the builder they use. Pairing execute with another observer
        // type throws NotImplementedError when called.
        throw NotImplementedError()
    }
    /**
     * Override this to feed use cases with disposable completable
     */
    protected open fun buildUseCaseCompletable(params: Params): Completable {
        throw NotImplementedError()
    }

    /**
     * Override this func to provide use cases with single
     */
    protected open fun buildUseCaseSingle(params: Params): Single<T> {
        throw NotImplementedError()
    }

    /**
     * Executes the current use case. This method will subscribe the observer to the output of the observable
     *
     * @param observer {@link DisposableObserver} which will be listening to the observable build
     * by {@link #buildUseCaseObservable()} method.
     * @param params Parameters (Optional) used to build/execute this use case.
     */
    @Suppress("UNCHECKED_CAST")
    fun execute(observer: DisposableObserver<T>, params: Params) {
        var observable = this.buildUseCaseObservable(params) as Observable<T>
        // Both threads must be bound, since RxJava rejects a null scheduler. Work runs on the
        // background scheduler and callbacks arrive on the post thread.
        observable = observable.subscribeOn(backgroundExecutionThread?.scheduler)
        observable = observable.observeOn(postExecutionThread?.scheduler)
        // Kept so dispose() can cancel the subscription before it finishes.
        addDisposable(observable.subscribeWith(observer))
    }

    @Suppress("UNCHECKED_CAST")
    fun execute(observer: DisposableCompletableObserver, params: Params) {
        var deferred = this.buildUseCaseCompletable(params)
        deferred = deferred.subscribeOn(backgroundExecutionThread?.scheduler)
        deferred = deferred.observeOn(postExecutionThread?.scheduler)
        addDisposable(deferred.subscribeWith(observer))
    }

    @Suppress("UNCHECKED_CAST")
    fun execute(observer: DisposableSingleObserver<T>, params: Params) {
        var single = buildUseCaseSingle(params)
        single = single.subscribeOn(backgroundExecutionThread?.scheduler)
        single = single.observeOn(postExecutionThread?.scheduler)
        addDisposable(single.subscribeWith(observer))
    }

    /**
     * Resets the processing flag and clears all current [Disposable]s.
     */
    fun dispose() {
        processing = false
        // clear() disposes current subscriptions yet leaves the composite usable, so execute works
        // again afterwards. Disposed observers get no terminal callback, hence the flag reset
        // above.
        disposables.clear()
    }

    /**
     * Adds the disposable to the current [CompositeDisposable].
     */
    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }


    /**
     * Test helpers skip both schedulers and subscribe straight away, so they run on the caller's
     * thread.
     */
    fun testSingle(params: Params):TestObserver<T> = buildUseCaseSingle(params).toObservable().test()

    fun testObservable(params: Params) = buildUseCaseObservable(params).test()

    fun testCompletable(params: Params) = buildUseCaseCompletable(params).test() as TestObserver<Void>

    fun executeSingleBlocking(p: Params): T = buildUseCaseSingle(p).blockingGet()


    /**
     * Simulates the dsl when using execute
     *
     * @param p Parameters (Optional) used to build/execute this use case.
     * @param success - function that will be called when processing finishes
     * @param error - function that will be called when error is reported
     */
    fun executeSingle(p:Params, success:(T)->Unit, error:(e:Throwable)->Unit) {
        // A call made while one is pending is dropped, and neither callback fires for it.
        if(processing) return
        execute(object : DisposableSingleObserver<T>() {
            override fun onStart() {
                // onStart fires during subscription on the calling thread, so the flag is set
                // before execute returns.
                processing = true
            }

            override fun onSuccess(t: T & Any) {
                processing = false
                success(t)
            }

            override fun onError(e: Throwable) {
                processing = false
                error(e)
            }
        }, p)
    }

    fun executeCompletable(p:Params, complete:()->Unit, error:(e:Throwable)->Unit) {
        if(processing) return
        execute(object : DisposableCompletableObserver() {
            override fun onStart() {
                processing = true
            }
            override fun onComplete() {
                processing = false
                complete()
            }

            override fun onError(e: Throwable) {
                processing = false
                error(e)
            }
        }, p)
    }

    fun executeCompletableBlocking(p: Params) = buildUseCaseCompletable(p).blockingAwait()
}

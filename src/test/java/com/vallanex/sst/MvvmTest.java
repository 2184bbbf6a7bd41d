/*
 * Tests the MVVM base layer: requests made through a view model or its repositories, error mapping
 * in BaseDefaultObservable, disposal on clearing, status delivery to a SmartRefreshLayout, and the
 * list and null-checking live data wrappers. VM is a minimal BaseRepositoryViewModel that
 * registers one anonymous repository through addRepository, so both the model's and the
 * repository's httpClient can be driven and then disposed together. The shared listener logs a
 * success as the data plus a flag for whether it ran on the main looper, and a failure as the code
 * followed by the message.
 */
package com.vallanex.sst;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonParseException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.vallanex.sst.bean.Result;
import com.vallanex.sst.bean.TextBean;
import com.vallanex.sst.http.listener.HttpClientListener;
import com.vallanex.sst.http.listener.ObserverListener;
import com.vallanex.sst.http.observer.BaseDefaultObservable;
import com.vallanex.sst.mvvm.adapter.TextItemAdapter;
import com.vallanex.sst.mvvm.base.livedata.*;
import com.vallanex.sst.mvvm.base.model.BaseRepositoryViewModel;
import com.vallanex.sst.mvvm.base.model.ViewModelFactoryUtils;
import com.vallanex.sst.mvvm.base.repository.BaseRepository;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MvvmTest extends AppTest {
    public static class VM extends BaseRepositoryViewModel {
        final BaseRepository repo = new BaseRepository() { };

        /**
         * Puts repo in the base view model's list of repositories; the clearing test relies on
         * this to see the repository's request disposed.
         */
        public void addRepository(List<BaseRepository> repositories) {
            repositories.add(repo);
        }
    }

    /**
     * Synchronized because callbacks may append from threads other than the test's.
     */
    final List<String> log = Collections.synchronizedList(new ArrayList<>());
    final HttpClientListener<String> listener = new HttpClientListener<String>() {
        public void onSuccess(String data) {
            // The appended flag shows which thread delivered: "Xtrue" means data X reached
            // onSuccess on the main looper.
            log.add(data + (Looper.myLooper() == Looper.getMainLooper()));
        }

        public void onFailure(int code, String msg) {
            log.add(code + msg);
        }
    };

    /**
     * Wraps a single Result in an Observable that emits it and completes.
     */
    static Observable<Result<String>> result(int code, String msg, String data) {
        Result<String> r = new Result<>();
        r.setCode(code);
        r.setMsg(msg);
        r.setData(data);
        return Observable.just(r);
    }

    @Test
    public void httpClientReportsCode200DataOnMainThreadAndMapsFailures() {
        VM vm = new VM();
        // Code 200 delivers the data to onSuccess, and 500 from the repository arrives as
        // onFailure(500, "boom"). The two may finish in either order, so the log is compared as a
        // set.
        vm.httpClient(result(200, "ok", "X"), listener);
        vm.repo.httpClient(result(500, "boom", "Y"), listener);
        waitFor(() -> log.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("Xtrue", "500boom")), new HashSet<>(log));
        assertTrue(Proxy.isProxyClass(vm.api().getClass()));

        log.clear();
        BaseDefaultObservable<String> o = new BaseDefaultObservable<>(new ObserverListener<String>() {
            public void onLoading(Disposable d) { }

            public void onNext(String data) {
                log.add(data);
            }

            public void onError(int code, String msg) {
                log.add(code + msg);
            }
        });
        // An HTTP 404 keeps its status code, while a timeout, a JSON parse failure and a null
        // throwable each get -1 with their own message. onNext(null) adds nothing, so the log
        // holds exactly four entries.
        o.onError(new HttpException(Response.error(404, ResponseBody.create(null, ""))));
        o.onError(new SocketTimeoutException());
        o.onError(new JsonParseException("x"));
        o.onError(null);
        o.onNext(null);
        assertEquals(Arrays.asList("404访问地址不存在", "-1请求超时", "-1数据解析出错", "-1未知错误"), log);
    }

    @Test
    public void clearingDisposesPendingRequestsOfViewModelAndRepositories() {
        ViewModelStore store = new ViewModelStore();
        VM vm = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(VM.class);
        AtomicInteger n = new AtomicInteger();
        // A subscription adds 1 and a disposal adds 10: two subscriptions give 2, and clearing the
        // store disposes both, so 2 + 10 + 10 = 22.
        Observable<Result<String>> never = Observable.<Result<String>>never()
                .doOnSubscribe(d -> n.incrementAndGet()).doOnDispose(() -> n.addAndGet(10));
        vm.httpClient(never, listener);
        vm.repo.httpClient(never, listener);
        // Clearing waits until both requests have subscribed, so both disposals are counted.
        waitFor(() -> n.get() == 2);
        store.clear();
        assertEquals(22, n.get());
    }

    static boolean noMoreData(SmartRefreshLayout l) throws Exception {
        // Reads the layout's private mFooterNoMoreData flag by reflection, since the no-more-data
        // state is checked there.
        Field f = SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
        f.setAccessible(true);
        return (boolean) f.get(l);
    }

    @Test
    public void viewModelStatusReachesRefreshLayoutAndFinishesTheActivity() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SmartRefreshLayout srl = new SmartRefreshLayout(a);
        srl.setRefreshHeader(new RefreshHeaderWrapper(new View(a)));
        srl.addView(new View(a));
        a.setContentView(srl);
        // The model is bound to this activity and refresh layout, so its stopRefreshOrLoad calls
        // drive the layout's state.
        VM vm = ViewModelFactoryUtils.getViewModel(a, VM.class, srl);
        srl.autoRefresh(0);
        // Each step idles two seconds of main-looper time before the layout's state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.Refreshing, srl.getState());
        // false ends the refresh and leaves no-more-data off, true sets the no-more-data flag, and
        // neither call finishes the activity.
        vm.stopRefreshOrLoad(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, srl.getState());
        assertFalse(noMoreData(srl));
        vm.stopRefreshOrLoad(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(noMoreData(srl));
        assertFalse(a.isFinishing());

        Fragment f = new Fragment();
        a.getSupportFragmentManager().beginTransaction().add(f, "f").commitNow();
        // A fragment-scoped model with no refresh layout still reaches the host, since its
        // finish() finishes the activity.
        ViewModelFactoryUtils.getViewModel(f, VM.class, null).finish();
        assertTrue(a.isFinishing());
    }

    @Test
    public void listLiveDataRefreshesAdapterAndStopsSwipeRefresh() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListLiveData<TextBean> list = new ListLiveData<>();
        TextItemAdapter adapter = new TextItemAdapter(list);
        int[] changed = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                changed[0]++;
            }
        });
        SwipeRefreshLayout swipe = new SwipeRefreshLayout(a);
        swipe.setRefreshing(true);
        list.mLiveData.observe(a, new ListLiveDataObserver(adapter, swipe));
        // A non-empty addAll notifies the adapter once, and an empty one does not, leaving the
        // count at 1.
        list.addAll(Collections.singletonList(new TextBean()));
        list.addAll(Collections.emptyList());
        assertEquals(1, changed[0]);
        // STOP_REFRESH turns off the swipe spinner without another adapter notification.
        list.post(ListLiveDataState.STOP_REFRESH);
        assertFalse(swipe.isRefreshing());
        assertEquals(1, changed[0]);

        BaseLiveData<String> data = new BaseLiveData<>();
        // doNullCheckObserver skips null values and doObserver gets every value; for "v" the
        // expected log has the null-checking observer first, in registration order.
        data.doNullCheckObserver(a, s -> log.add("checked " + s));
        data.doObserver(a, s -> log.add("all " + s));
        data.setValue(null);
        data.setValue("v");
        assertEquals(Arrays.asList("all null", "checked v", "all v"), log);
    }
}

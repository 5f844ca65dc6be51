/*
 * Sends a CP attitude request over the network and routes the reply or the failure to a
 * RepoCallback. getStrategy reports NET_GET_ONLY. getNetData casts its argument and calls
 * fetchAttitude, which signs the parameters, adds sPage and subscribes on the network executor.
 */
package unnamed;

import kotlin.Unit;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.cp.bean.CpAttitudeRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import hy.sohu.com.app.common.net.NetManager;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 *  描述:CP 回复态度 数据获取
 */

public final class CpAttitudeRepository extends BaseRepository {
	/**
	 * Sent as the "s-page" parameter, and stays empty unless setSPage is called before
	 * fetchAttitude.
	 */
	public String sPage = "";

	@Override
	public DataStrategy getStrategy() {
		return DataStrategy.NET_GET_ONLY;
	}

	@Override
	public void getNetData(Object feedBackRequest, RepoCallback repoCallback) {
		fetchAttitude((CpAttitudeRequest) feedBackRequest, repoCallback);
	}

	/**
	 * 发送 CP 态度请求
	 */
	public void fetchAttitude(CpAttitudeRequest requestParam, RepoCallback callback) {

		// buildSignedParams returns a pair of maps. "s-page" is put into the first map after it is
		// built, and then both maps go to sendCpAttitude.
		Pair signMap =
				RequestSignUtil.COMPANION.buildSignedParams(requestParam, null, null);
		((Map) signMap.getFirst()).put("s-page", sPage);

		// The request runs on the network executor and results are observed on the Android main
		// thread, so both handlers below run there.
		Observable observable =
				NetManager.getCpApi().sendCpAttitude((Map) signMap.getFirst(), (Map) signMap.getSecond())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()));
		Function1 result = cpAttitudeResponse -> {
			ResponseHandler.processResponseWithFlag((BaseResponse) cpAttitudeResponse, callback, true);
			return Unit.INSTANCE;
		};
		Function1 error = throwable -> {
			ResponseHandler.throwableToResponseWithListener((Throwable) throwable, callback);
			return Unit.INSTANCE;
		};
		observable.subscribe(p1 -> result.invoke(p1), p1 -> error.invoke(p1));
	}

	public final void setSPage(String s) {
		sPage = s;
	}
}

/*
 * Runs a keyword member search inside one circle and turns each reply into a feed-style list.
 * requestMembers sends a signed query with the URL-encoded keyword in a request-code header.
 * intercept decodes that echoed code and drops any reply whose keyword no longer matches the
 * current one. validateResponse reports replies that hold no members. convertData merges masters,
 * admins and members into one tagged list, keeps the page score for the next request and posts a
 * click event.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.base.repository.DataResult;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.search.circle_content.CircleLifecareBean;
import hy.sohu.com.app.search.circle_content.CircleSearchContentActivity;
import hy.sohu.com.app.search.circle_content.event.CircleMemberClickEvent;
import hy.sohu.com.app.search.common.bean.CircleMemberSearchBean;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class CircleMemberSearchPresenter extends KeyWordDataBinder {

	public final String tag = CircleMemberSearchPresenter.class.getSimpleName();
	/**
	 * Paging cursor: convertData sets it from each reply's page info, and requestMembers sends it
	 * when loading a later page.
	 */
	public double score = DEFAULT_SCORE;

	public String circleId;

	/**
	 * Returns true, discarding the reply, only when the reply carries a request code whose decoded
	 * value differs from the current keyword; a missing response, body or code lets the reply
	 * through.
	 */
	public boolean intercept(BaseResponse data) {
		try {
			if (data != null) {
				CircleMemberSearchBean resultResp = (CircleMemberSearchBean) data.data;
				if (resultResp != null) {
					String codeEnc = resultResp.getRequestCode();
					if (codeEnc != null) {
						String code = URLDecoder.decode(codeEnc, "UTF-8");
						if (!Intrinsics.areEqual(code, keyWord)) {
							Logger2.log("devuser", "intercept" + keyWord + ":" + codeEnc);
							return true; // 搜索关键字不对！拦截
						}
					}
				}
			}
			return false;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public boolean intercept(Object data) {
		return intercept((BaseResponse) data);
	}

	/**
	 * Needs a non-null response. Null means success, including when the body itself is null; only
	 * a body whose three lists are all null or empty gives the data empty error.
	 */
	public static DataResult validateResponse(BaseResponse data) {
		CircleMemberSearchBean resultResp = (CircleMemberSearchBean) data.data;
		if (resultResp != null) {
			ArrayList<UserDataBean> list = new ArrayList<>();
			ArrayList<UserDataBean> masterList = resultResp.getMasterList();
			if (masterList != null) {
				list.addAll(masterList);
			}
			ArrayList<UserDataBean> adminList = resultResp.getAdminList();
			if (adminList != null) {
				list.addAll(adminList);
			}
			ArrayList<UserDataBean> memberList = resultResp.getMemberList();
			if (memberList != null) {
				list.addAll(memberList);
			}
			if (list.isEmpty()) {
				return DataResult.fromMessage("data empty");
			}
		}
		return null; // success
	}

	/**
	 * The list keeps the order masters, admins, members: with 2, 1 and 5 entries it holds 8 items,
	 * with index 0–1 tagged master, 2 admin and 3–7 member, and the header adapter receives 2 and
	 * then 1. A null input returns an empty response with no status copied.
	 */
	public BaseResponse convertData(BaseResponse data) {
		BaseResponse<FeedListResult> result = new BaseResponse<>();
		if (data != null) {
			CircleMemberSearchBean resultResp = (CircleMemberSearchBean) data.data;
			if (resultResp != null) {
				FeedListResult resultData = new FeedListResult();
				ArrayList<UserDataBean> list = new ArrayList<>();
				ArrayList<UserDataBean> masterList = resultResp.getMasterList();
				if (masterList != null) {
					for (UserDataBean member : masterList
					) {
						member.circleMemberType = CircleMemberActivity.Companion.getTYPE_MASTER();
					}
					list.addAll(masterList);
					CircleMemberHeaderAdapter.Companion.setFilterMode(masterList.size());
				}
				ArrayList<CircleLifecareBean> tips = resultResp.getTips();
				// A null tip list becomes an empty one, so readers of the result need no null
				// check.
				resultData.setTips(tips == null ? new ArrayList<>() : tips);
				ArrayList<UserDataBean> adminList = resultResp.getAdminList();
				if (adminList != null) {
					for (UserDataBean member : adminList
					) {
						member.circleMemberType = CircleMemberActivity.Companion.getTYPE_ADMIN();
					}
					list.addAll(adminList);
					CircleMemberHeaderAdapter.Companion.setSortMode(adminList.size());
				}
				ArrayList<UserDataBean> memberList = resultResp.getMemberList();
				if (memberList != null) {
					for (UserDataBean member : memberList
					) {
						member.circleMemberType = CircleMemberActivity.Companion.getTYPE_MEMBER();
					}
					list.addAll(memberList);
				}

				resultData.setFeedList((List) list);
				PageInfoBean pageInfo = resultResp.getPageInfo();
				if (pageInfo != null) {
					resultData.setHasMore(pageInfo.hasMore);
					// Without page info, score keeps its previous value for the next request.
					score = pageInfo.score;
				}
				result.data = resultData;

				if (resultData.getFeedList().size() > 0) {
					// The second flag is true only when the stored score equals 1.
					LiveDataBus.post(new CircleMemberClickEvent(true, score == 1));
				} else {
					LiveDataBus.post(new CircleMemberClickEvent(false, score == 1));
				}
			}
		}
		if (data != null) {
			result.status = data.status;
			result.message = data.message;
			result.isSuccessful = data.isSuccessful;
			result.responseThrowable = data.responseThrowable;
			result.desc = data.desc;
		}
		return result;
	}

	@Override
	public BaseResponse convertData(Object data) {
		return convertData((BaseResponse) data);
	}

	public LifecycleOwner host;

	public CircleMemberSearchPresenter(MutableLiveData liveData,
	                                   LifecycleOwner host, String circleId) {
		super(liveData, host);
		this.circleId = circleId;
		this.host = host;
	}

	public void removeMember(int groupPos, UserDataBean member) {
	}

	@Override
	public void deleteData(int groupPos, Object member) {
		UserDataBean userDataBean = (UserDataBean) member;
		removeMember(groupPos, userDataBean);
	}


	@Override
	public void loadData(Object createOrRetry, PageInfoBean pageInfo) {
		// The argument is cast to UserDataBean; a non-null value asks for a later page and null
		// asks for the first.
		UserDataBean group = (UserDataBean) createOrRetry;
		requestMembers(group, pageInfo);
	}


	public void requestMembers(UserDataBean group, PageInfoBean pageInfo) {
		try {
			CircleSearchQuery query = new CircleSearchQuery();

			// Only a CircleSearchContentActivity host supplies the keyword, and a null keyword is
			// read as empty; any other host keeps the existing keyword.
			if (host != null && host instanceof CircleSearchContentActivity) {
				if (host instanceof CircleSearchContentActivity) {
					String searchKeyWord = ((CircleSearchContentActivity) host).getMSearchKeyWord();
					keyWord = searchKeyWord == null ? "" : searchKeyWord;
				}
			}
			query.setCircle_id(circleId);
			query.setQuery(keyWord);
			// A null group restarts at DEFAULT_SCORE; otherwise the score stored by the last
			// convertData continues the paging.
			if (group == null) {
				query.setScore(DEFAULT_SCORE);
			} else {
				query.setScore(score);
			}

			Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(query);
			Map<String, Object> head = params.getFirst();
			// intercept decodes this same value to check that a reply belongs to the keyword that
			// produced it.
			head.put("request-code", URLEncoder.encode(keyWord, "UTF-8"));
			CommonRepository request = new CommonRepository();
			Object fromObservable = request.fromObservable(
					ApiServiceLocator.getSearchApi().getCircleMemberSearchResult(head, params.getSecond())
			);
			((CommonRepository) fromObservable).subscribeWithCallbacks(getLiveData(), response -> validateResponse((BaseResponse) response), null, null);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// 不经包装地重新抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The return type lets callers write throw sneakyThrow(t), so the compiler sees the path
		// end, although the call itself always throws.
		throw (T) thrown;
	}

	public static final double DEFAULT_SCORE = 0.0D;

	public static final Companion Companion = new Companion(null);

	/**
	 * Holds no state; the marker constructor only delegates to the no-argument one.
	 */
	public static final class Companion {

		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}

/*
 * Built in code through setters and then written out by Gson, which reads the fields directly, so
 * the classes need no getters and the field names are the JSON keys.
 */
package com.quamerio.guoxuelian.bean;

/**
 * The answer to the page's VZHBGetUserInfo call, turned into JSON with Gson:
 * {"event": hbCallback, "result": {"data": {the member}, "msg", "result"}}.
 */
public class JSUserInfoBean {

	private String event;
	private ResultBean result;

	public void setEvent(String event) {
		this.event = event;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean {

		private DataBean data;
		private String msg;
		/**
		 * The reply's own result code, as text, inside the outer result object.
		 */
		private String result;

		public void setData(DataBean data) {
			this.data = data;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public static class DataBean {

			private String avatar;
			private String cardNo;
			private String email;
			/**
			 * A primitive, so Gson always writes isLogin, as false when never set, while String
			 * fields left null are omitted under Gson's default of skipping nulls.
			 */
			private boolean isLogin;
			private String memberId;
			private String mobilePhone;
			private String score;
			private String userName;
			private String type;
			private String activated;
			/**
			 * mpoints and bpoints are lowercase here, unlike the bPoints and mPoints of
			 * UserInfoBean, so the keys differ between the two classes.
			 */
			private String mpoints;
			private String bpoints;
			private String invitationCode;
			private String isSign;

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}

			public void setCardNo(String cardNo) {
				this.cardNo = cardNo;
			}

			public void setEmail(String email) {
				this.email = email;
			}

			/**
			 * The setter is named setIsLogin, but the JSON key still comes from the field,
			 * isLogin.
			 */
			public void setIsLogin(boolean isLogin) {
				this.isLogin = isLogin;
			}

			public void setMemberId(String memberId) {
				this.memberId = memberId;
			}

			public void setMobilePhone(String mobilePhone) {
				this.mobilePhone = mobilePhone;
			}

			public void setScore(String score) {
				this.score = score;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}

			public void setType(String type) {
				this.type = type;
			}

			public void setActivated(String activated) {
				this.activated = activated;
			}

			public void setMpoints(String mpoints) {
				this.mpoints = mpoints;
			}

			public void setBpoints(String bpoints) {
				this.bpoints = bpoints;
			}

			public void setInvitationCode(String invitationCode) {
				this.invitationCode = invitationCode;
			}

			public void setIsSign(String isSign) {
				this.isSign = isSign;
			}
		}
	}
}

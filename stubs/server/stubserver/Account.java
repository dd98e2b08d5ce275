package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The paths of the account screens (issue: log in, register, phone, password, profile) jobs,
 * answered as DXAPIDataMode parses them. A code sent by SMS is an "sms" record (phone, code,
 * markNum, used); the partner accounts (brand 1, the card-number login) are "partnerMember"
 * records (brandID, memberNumber, mobile, email, password as md5 lower hex, dxMemberID of the
 * member it is bound to); password retrievals are "passwordReset" records (memberID, date).
 */
public class Account {

	/** The store of the last server started, whose SMS lastCode() reads. */
	private static Store last;

	static void register(ApiServer server) {
		last = server.store;
		server.on("user/getPhoneValidateCode", Account::getPhoneValidateCode);
		server.on("user/registerGardavik", Account::registerGardavik);
		server.on("user/modifyDXMemberInfo", Account::modifyDXMemberInfo);
		server.on("user/changeMemberPassword", Account::changeMemberPassword);
		server.on("user/resetPassword", Account::resetPassword);
		server.on("user/loginThirdParty", Account::loginThirdParty);
		server.on("hotel/sendVerificationCodeSd", Account::sendVerificationCodeSd);
		server.on("hotel/passwordChangeSd", Account::passwordChangeSd);
	}

	/** The last code sent by SMS to the phone, as its owner reads it (the SMS is a device). */
	public static String lastCode(String phone) {
		JSONObject sms = latest(last, phone);
		return sms == null ? null : sms.optString("code");
	}

	static JSONObject latest(Store store, String phone) {
		JSONObject latest = null;
		for (JSONObject sms : store.all("sms")) {
			latest = phone.equals(sms.optString("phone")) ? sms : latest;
		}
		return latest;
	}

	/** Sends a new six-digit code to the phone by SMS. */
	static String send(Call call, String phone, String markNum) throws Exception {
		String code = String.format("%06d", new Random().nextInt(1000000));
		call.store.add("sms", new JSONObject().put("phone", phone).put("code", code).put("markNum", markNum).put("date", Store.now()));
		return code;
	}

	/** Uses up the last code sent to the phone if it is the one given, else refuses. */
	static void check(Call call, String phone, String code) throws Exception {
		JSONObject sms = latest(call.store, phone);
		if (sms == null || sms.optBoolean("used") || !sms.optString("code").equals(code)) {
			throw new Call.Refusal(Call.NOT_FOUND, "验证码错误");
		}
		sms.put("used", true);
	}

	/** Whether the password sent (plain or md5 hex) is the stored md5 one. */
	static boolean matches(String stored, String sent) {
		return !sent.isEmpty() && (stored.equalsIgnoreCase(sent) || stored.equals(Store.md5(sent)));
	}

	/** The member other than the one given whose field is the value. */
	static JSONObject other(Call call, String field, String value, JSONObject member) {
		JSONObject found = call.store.find("member", field, value);
		return found == member ? null : found;
	}

	/** A code for the phone: markNum 1 registers it (refused when a member has it), 2 binds it, 3 verifies it for a cashback. */
	static JSONObject getPhoneValidateCode(Call call) throws Exception {
		String phone = call.in.optString("phone"), markNum = call.in.optString("markNum");
		if (!phone.matches("1[0-9]{10}")) {
			throw new Call.Refusal(Call.NOT_FOUND, "手机号码格式不正确");
		}
		if ("1".equals(markNum) && call.store.find("member", "mobile", phone) != null) {
			throw new Call.Refusal(Call.NOT_FOUND, "该手机号已注册，请直接登录");
		}
		return new JSONObject().put("phone", phone).put("validateCode", send(call, phone, markNum));
	}

	/** A new member with the phone whose code was sent to it, the nick and the password. */
	static JSONObject registerGardavik(Call call) throws Exception {
		JSONObject in = call.in;
		String mobile = in.optString("mobile"), nick = in.optString("nick");
		check(call, mobile, in.optString("validateCode"));
		if (call.store.find("member", "mobile", mobile) != null) {
			throw new Call.Refusal(Call.NOT_FOUND, "该手机号已注册，请直接登录");
		}
		if (call.store.find("member", "nick", nick) != null) {
			throw new Call.Refusal(Call.NOT_FOUND, "该昵称已被使用");
		}
		JSONObject member = call.store.add("member", new JSONObject().put("nick", nick).put("email", in.optString("email"))
				.put("mobile", mobile).put("isValidMobile", true).put("password", Store.md5(in.optString("password")))
				.put("gender", in.optString("gender")).put("recommendUserPhone", in.optString("recommendUserPhone")));
		member.put("jid", member.optString("id") + "@im");
		return new JSONObject().put("dxMember", member);
	}

	/**
	 * Changes the member's details: type 1 the profile (nick, city, gender, birthday, signature,
	 * description, image); a mobile comes with the code sent to it and is then the bound one,
	 * with a nick and a new password given on the way (type 3 from the verification of Settings).
	 */
	static JSONObject modifyDXMemberInfo(Call call) throws Exception {
		JSONObject in = call.in, member = call.member();
		String mobile = in.optString("mobile"), nick = in.optString("nick");
		if (in.optInt("type") == 1 && nick.trim().isEmpty()) {
			throw new Call.Refusal(Call.NOT_FOUND, "昵称不能为空");
		}
		if (!nick.isEmpty() && other(call, "nick", nick, member) != null) {
			throw new Call.Refusal(Call.NOT_FOUND, "该昵称已被使用");
		}
		if (!mobile.isEmpty()) {
			if (other(call, "mobile", mobile, member) != null) {
				throw new Call.Refusal(Call.NOT_FOUND, "该手机号已绑定其他账号");
			}
			check(call, mobile, in.optString("validateCode"));
			member.put("mobile", mobile).put("isValidMobile", true);
		}
		for (String field : new String[] { "nick", "cityID", "gender", "birthday", "sign", "darenDescript", "email", "recommendUserPhone" }) {
			if (!in.optString(field).isEmpty() || in.optInt("type") == 1 && "sign".equals(field)) {
				member.put(field, in.optString(field));
			}
		}
		JSONObject city = call.store.find("city", "id", member.optString("cityID"));
		if (city != null) {
			member.put("city", new JSONObject().put("id", city.optInt("id")).put("name", city.optString("name")));
		}
		if (!in.optString("iconImageUrl").isEmpty()) {
			member.put("image", in.optString("iconImageUrl"));
		}
		if (!in.optString("newPassword").isEmpty()) {
			member.put("password", Store.md5(in.optString("newPassword")));
		}
		return new JSONObject().put("dxMember", member);
	}

	static JSONObject changeMemberPassword(Call call) throws Exception {
		JSONObject member = call.member();
		if (!matches(member.optString("password"), call.in.optString("oldPassword"))) {
			throw new Call.Refusal(Call.WRONG_PASSWORD, "原密码错误");
		}
		member.put("password", Store.md5(call.in.optString("newPassword")));
		return new JSONObject().put("dxMember", member);
	}

	/** Sends a password reset to the member's phone or e-mail address, three times a day at most. */
	static JSONObject resetPassword(Call call) throws Exception {
		String mobile = call.in.optString("mobile"), email = call.in.optString("email");
		JSONObject member = mobile.isEmpty() ? call.store.find("member", "email", email) : call.store.find("member", "mobile", mobile);
		if (member == null || mobile.isEmpty() && email.isEmpty()) {
			throw new Call.Refusal(Call.NOT_FOUND, "该邮箱或手机号未注册");
		}
		int today = 0;
		for (JSONObject reset : call.store.all("passwordReset")) {
			today += reset.optString("memberID").equals(member.optString("id")) && reset.optString("date").startsWith(Store.now().substring(0, 10)) ? 1 : 0;
		}
		if (today >= 3) {
			throw new Call.Refusal(Call.NOT_FOUND, "今天找回密码已超过3次，请明天再试");
		}
		call.store.add("passwordReset", new JSONObject().put("memberID", member.optString("id")).put("date", Store.now()));
		String prompt = mobile.isEmpty() ? "重置密码的邮件已发送到" + email.replaceAll("(?<=^.).*(?=@)", "***") + "，请查收"
				: "重置密码的短信已发送到" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "，请查收";
		return new JSONObject().put("prompt", prompt).put("succeed", "true");
	}

	/** The partner accounts bound to the member, as the client parses them (without password). */
	static JSONArray partners(Store store, String memberId) throws Exception {
		JSONArray partners = new JSONArray();
		for (JSONObject partner : store.all("partnerMember")) {
			if (memberId.equals(partner.optString("dxMemberID"))) {
				JSONObject shown = new JSONObject(partner.toString());
				shown.remove("password");
				partners.put(shown);
			}
		}
		return partners;
	}

	/** The partner account of the brand whose card number, mobile or e-mail is the code. */
	static JSONObject partner(Call call, String brandId, String code) {
		for (JSONObject partner : call.store.all("partnerMember")) {
			if (brandId.equals(partner.optString("brandID")) && !code.isEmpty() && (code.equals(partner.optString("memberNumber"))
					|| code.equals(partner.optString("mobile")) || code.equals(partner.optString("email")))) {
				return partner;
			}
		}
		return null;
	}

	/**
	 * Logs in with a partner account (card number and password) the member it is bound to. An
	 * unbound one is bound to the member whose id and password come with it; else, when a member
	 * has its mobile, that member is asked for the password first (isBindVerify); else a new
	 * member is opened for it (isNewDXMember, with a prompt).
	 */
	static JSONObject loginThirdParty(Call call) throws Exception {
		JSONObject in = call.in, partner = partner(call, in.optString("loginThirdPartyID"), in.optString("loginCode"));
		if (partner == null || !matches(partner.optString("password"), in.optString("password"))) {
			throw new Call.Refusal(Call.NOT_FOUND, "会员卡号或密码错误");
		}
		JSONObject out = new JSONObject().put("isBindVerify", "false").put("isBindAuto", "false").put("isNewDXMember", "false");
		JSONObject member = call.store.member(partner.optString("dxMemberID")), owner = call.store.find("member", "mobile", partner.optString("mobile"));
		String prompt = "";
		if (member == null && !in.optString("dxMemberID").isEmpty()) {
			member = call.store.member(in.optString("dxMemberID"));
			if (member == null || !matches(member.optString("password"), in.optString("dxPassword"))) {
				throw new Call.Refusal(Call.WRONG_PASSWORD, "会员密码错误");
			}
		} else if (member == null && owner != null) {
			String mobile = owner.optString("mobile");
			prompt = "手机号" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "已是会员，请输入会员密码激活通行证";
			return out.put("isBindVerify", "true").put("prompt", encoded(prompt)).put("dxMember", new JSONObject().put("id", owner.optString("id"))
					.put("jid", owner.optString("jid")).put("nick", owner.optString("nick")).put("mobile", mobile).put("email", owner.optString("email")));
		} else if (member == null) {
			String nick = call.store.find("member", "nick", partner.optString("name")) == null ? partner.optString("name") : partner.optString("name") + partner.optString("id");
			member = call.store.add("member", new JSONObject().put("nick", nick).put("mobile", partner.optString("mobile")).put("isValidMobile", false)
					.put("email", partner.optString("email")).put("password", partner.optString("password")));
			member.put("jid", member.optString("id") + "@im");
			out.put("isNewDXMember", "true");
			prompt = "已为您开通会员账号" + nick + "，可用会员卡号和密码登录";
		}
		partner.put("dxMemberID", member.optString("id"));
		call.bind(member);
		return out.put("prompt", encoded(prompt)).put("dxMember", member).put("listThirdPartyMember", partners(call.store, member.optString("id")));
	}

	/** The prompt of loginThirdParty is Base64 text. */
	static String encoded(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Sends a code to the mobile of the partner account whose card number, mobile or e-mail is the code given. */
	static JSONObject sendVerificationCodeSd(Call call) throws Exception {
		JSONObject partner = partner(call, "1", call.in.optString("code"));
		if (partner == null || partner.optString("mobile").isEmpty()) {
			throw new Call.Refusal(Call.NOT_FOUND, "会员不存在或未留手机号");
		}
		send(call, partner.optString("mobile"), "sd");
		return new JSONObject().put("mebId", partner.optString("id")).put("mobile", partner.optString("mobile"));
	}

	/** A new password for the partner account, with the code sent to its mobile. */
	static JSONObject passwordChangeSd(Call call) throws Exception {
		JSONObject partner = call.store.find("partnerMember", "id", call.in.optString("mebId"));
		if (partner == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "会员不存在");
		}
		check(call, partner.optString("mobile"), call.in.optString("verificationCode"));
		partner.put("password", Store.md5(call.in.optString("password")));
		return new JSONObject().put("prompt", "密码重置成功").put("succeed", "true");
	}
}

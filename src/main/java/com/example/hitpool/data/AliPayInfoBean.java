/*
 * Carries the string parameters of a payment order: a result code ret, partner, service and
 * charset settings, notify URL, order number, subject, body, seller, total fee and signature
 * fields, each with a plain getter and setter. Every value stays a string, so amounts and settings
 * are passed on exactly as received with no parsing.
 */
package com.example.hitpool.data;

public class AliPayInfoBean {
	/**
	 * Fields have package access, so other classes in com.example.hitpool.data can read and write
	 * them without the accessors.
	 */
	String ret;
	String partner;// 合作者身份ID
	String service;
	String _input_charset;
	String payment_type;
	String notify_url;// 服务器异步通知页面路径
	String out_trade_no;// 商户网站唯一订单号
	String subject; // 商品名称
	String seller_id; // 卖家支付宝账号
	/**
	 * As text, an amount such as 0.01 keeps its exact digits and never goes through floating-point
	 * rounding here.
	 */
	String total_fee;// 总金额
	String body; // 商品详情
	String sign_type;// 签名类型
	/**
	 * Stored as given; nothing in this class computes or checks the signature.
	 */
	String sign;
	
	public void setRet(String ret) {
		this.ret = ret;
	}
	
	public String getRet() {
		return ret;
	}
	
	public void setPartner(String partner) {
		this.partner = partner;
	}
	
	public String getPartner() {
		return partner;
	}
	
	public void setService(String service) {
		this.service = service;
	}
	
	public String getService() {
		return service;
	}
	
	public void set_input_charset(String _input_charset) {
		this._input_charset = _input_charset;
	}
	
	public String get_input_charset() {
		return _input_charset;
	}
	
	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}
	
	public String getPayment_type() {
		return payment_type;
	}
	
	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
	
	public String getNotify_url() {
		return notify_url;
	}
	
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	
	public String getOut_trade_no() {
		return out_trade_no;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	
	public String getSeller_id() {
		return seller_id;
	}
	
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	
	public String getTotal_fee() {
		return total_fee;
	}
	
	public void setBody(String body) {
		this.body = body;
	}
	
	public String getBody() {
		return body;
	}
	
	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}
	
	public String getSign_type() {
		return sign_type;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public String getSign() {
		return sign;
	}
	
}

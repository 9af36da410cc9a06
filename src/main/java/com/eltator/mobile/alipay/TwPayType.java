/*
 * Lists the recharge methods; maxError marks that no method is currently chosen.
 */
package com.eltator.mobile.alipay;

/**
 * 充值方式
 */
public enum TwPayType {
	zhifubao, upmp, wechat, mobileCard, unicomCard, telecomCard, jCard, _eltatorWeb, maxError
}

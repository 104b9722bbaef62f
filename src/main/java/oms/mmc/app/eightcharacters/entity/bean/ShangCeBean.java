package oms.mmc.app.eightcharacters.entity.bean;

/**
 * 上册专题列表（{@link oms.mmc.app.eightcharacters.contact.BaziApi#getShangCeList}）的结果。No current
 * code reads its fields, so it declares none; Gson ignores the keys of the reply.
 */
public class ShangCeBean {
}

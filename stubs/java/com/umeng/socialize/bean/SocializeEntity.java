// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：分享实体，调用方只用到类型。
package com.umeng.socialize.bean;

public class SocializeEntity {
}

package com.dravitra.connection;

import java.util.ArrayList;

final class RuleTable extends ArrayList {
    RuleTable() {
        this.add(new BeijingRules());
        this.add(new TianjinNumberRules());
        this.add(new HePhonePatterns());
        this.add(new ShanxiNumberPatterns());
        this.add(new InnerMongoliaNumberPatterns());
        this.add(new LiaoningNumberPatterns());
        this.add(new JilinNumberPatterns());
        this.add(new HeilongjiangNumberPatterns());
        this.add(new HubeiNumberPatterns());
        this.add(new HunanRules());
        this.add(new HenanRules());
        this.add(new JsNumberRules());
        this.add(new SdNumberRules());
        this.add(new AhNumberRules());
        this.add(new ShanghaiAccountPatterns());
        this.add(new ZhejiangAccountPatterns());
        this.add(new FujianNumberRules());
        this.add(new JiangxiNumberRules());
        this.add(new GuangdongNumberRules());
        this.add(new HainanNumberRules());
        this.add(new GuangxiNumberRules());
        this.add(new ScPhonePatterns());
        this.add(new CqPhonePatterns());
        this.add(new GzPhonePatterns());
        this.add(new YnPhonePatterns());
        this.add(new XzPhonePatterns());
        this.add(new SnPhonePatterns());
        this.add(new GsPhonePatterns());
        this.add(new QhPhonePatterns());
        this.add(new NingxiaNumberPatterns());
        this.add(new XinjiangNumberPatterns());
        this.add(new MacauNumberPatterns());
        this.add(new ShanghaiNumberPatterns());
    }
}

/*
 * Builds two fixed lookup tables once, when the class is initialized, and offers two lookups over
 * them. codeMap maps short digit strings to six-digit strings, and cityMap maps six-digit strings
 * to Chinese city names. A caller can chain getGbCode and then getCityName to go from a short code
 * to a name: "28" gives "510100", which gives 成都. Both lookups turn a missing key into an empty
 * string rather than null. Nothing in the class changes the maps after the static block runs, but
 * the getters hand out the same map instances.
 */
package com.sohu.kan.bussinessmodels.models;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and the class holds no instance state, so an instance would offer nothing
 * beyond the static lookups.
 */
public class CityModel {
    /**
     * Java runs static initializers in textual order, so this = null runs before the static block
     * fills the map. If these declarations were moved below the static block, the null would
     * overwrite the filled map.
     */
    private static Map<String, String> cityMap  = null;
    /**
     * Its values are looked up in cityMap when callers chain getGbCode into getCityName. A value
     * with no cityMap key would end that chain as an empty name.
     */
    private static Map<String, String> codeMap = null;

    static {
        // The two setters fill independent maps, so their order here does not matter. Both finish
        // before any static method of the class can run, because class initialization completes
        // first.
        setCityMap();
        setCodeMap();
    }

    /**
     * Returns the shared HashMap itself, so a caller's put or remove changes what getCityName
     * returns for every other caller. HashMap does no synchronization for such writes.
     */
    public static Map<String, String> getCityMap() {
        return cityMap;
    }

    /**
     * Like getCityMap, this returns the live map that getGbCode reads, not a snapshot.
     */
    public static Map<String, String> getCodeMap() {
        return codeMap;
    }

    /**
     * Only the static block calls this, once per class load. It replaces cityMap with a new
     * HashMap, so a second call would drop any entries that callers had added through getCityMap.
     */
    private static void setCityMap(){
        cityMap = new HashMap<>();
        // Put order does not affect lookups in a HashMap. It matters only for a key put more than
        // once, where the later put replaces the earlier value.
        cityMap.put("520400", "安顺");
        cityMap.put("652900", "阿克苏");
        cityMap.put("340800", "安庆");
        cityMap.put("410500", "安阳");
        cityMap.put("210300", "鞍山");
        cityMap.put("610900", "安康");
        cityMap.put("654300", "阿勒泰");
        cityMap.put("513200", "阿坝");
        cityMap.put("620400", "白银");
        cityMap.put("610300", "宝鸡");
        cityMap.put("451000", "百色");
        // Key 110000 is the value codeMap gives for "10", so getCityName(getGbCode("10")) returns
        // this entry's name.
        cityMap.put("110000", "北京");
        cityMap.put("341600", "亳州");
        cityMap.put("511900", "巴中");
        cityMap.put("340300", "蚌埠");
        cityMap.put("210500", "本溪");
        cityMap.put("220800", "白城");
        cityMap.put("520500", "毕节");
        cityMap.put("130600", "保定");
        cityMap.put("371600", "滨州");
        cityMap.put("150200", "包头");
        cityMap.put("450500", "北海");
        cityMap.put("530500", "保山");
        cityMap.put("341100", "滁州");
        cityMap.put("211300", "朝阳");
        cityMap.put("542100", "昌都");
        cityMap.put("150400", "赤峰");
        cityMap.put("130800", "承德");
        cityMap.put("431000", "郴州");
        cityMap.put("341400", "巢湖");
        cityMap.put("532300", "楚雄");
        cityMap.put("430700", "常德");
        cityMap.put("510100", "成都");
        cityMap.put("320400", "常州");
        cityMap.put("341700", "池州");
        cityMap.put("445100", "潮州");
        cityMap.put("130900", "沧州");
        cityMap.put("532900", "大理");
        cityMap.put("621100", "定西");
        cityMap.put("510600", "德阳");
        cityMap.put("441900", "东莞");
        cityMap.put("140200", "大同");
        cityMap.put("371400", "德州");
        cityMap.put("210200", "大连");
        cityMap.put("210600", "丹东");
        cityMap.put("370500", "东营");
        cityMap.put("533100", "德宏");
        cityMap.put("230600", "大庆");
        cityMap.put("232700", "大兴安岭");
        cityMap.put("150600", "鄂尔多斯");
        cityMap.put("420700", "鄂州");
        cityMap.put("422800", "恩施");
        cityMap.put("210900", "阜新");
        cityMap.put("361000", "抚州");
        cityMap.put("450600", "防城港");
        cityMap.put("440600", "佛山");
        cityMap.put("341200", "阜阳");
        cityMap.put("210400", "抚顺");
        cityMap.put("350100", "福州");
        cityMap.put("632600", "果洛");
        cityMap.put("510800", "广元");
        cityMap.put("623000", "甘南");
        cityMap.put("511600", "广安");
        cityMap.put("440100", "广州");
        cityMap.put("640400", "固原");
        cityMap.put("520100", "贵阳");
        cityMap.put("450300", "桂林");
        cityMap.put("360700", "赣州");
        cityMap.put("431200", "怀化");
        cityMap.put("410600", "鹤壁");
        cityMap.put("340600", "淮北");
        cityMap.put("320800", "淮安");
        cityMap.put("421100", "黄冈");
        cityMap.put("430400", "衡阳");
        cityMap.put("460100", "海口");
        cityMap.put("532500", "红河");
        cityMap.put("150700", "呼伦贝尔");
        cityMap.put("340400", "淮南");
        cityMap.put("340100", "合肥");
        cityMap.put("330100", "杭州");
        cityMap.put("131100", "衡水");
        cityMap.put("130400", "邯郸");
        cityMap.put("441600", "河源");
        cityMap.put("652200", "哈密");
        cityMap.put("150100", "呼和浩特");
        cityMap.put("231100", "黑河");
        cityMap.put("420200", "黄石");
        cityMap.put("230400", "鹤岗");
        cityMap.put("441300", "惠州");
        cityMap.put("230100", "哈尔滨");
        cityMap.put("632100", "海东");
        cityMap.put("451200", "河池");
        cityMap.put("653200", "和田");
        cityMap.put("610700", "汉中");
        cityMap.put("330500", "湖州");
        cityMap.put("211400", "葫芦岛");
        cityMap.put("330700", "金华");
        cityMap.put("360800", "吉安");
        cityMap.put("330400", "嘉兴");
        cityMap.put("360200", "景德镇");
        cityMap.put("445200", "揭阳");
        cityMap.put("421000", "荆州");
        cityMap.put("230800", "佳木斯");
        cityMap.put("620900", "酒泉");
        cityMap.put("620300", "金昌");
        cityMap.put("210700", "锦州");
        cityMap.put("230300", "鸡西");
        cityMap.put("440700", "江门");
        cityMap.put("370800", "济宁");
        cityMap.put("140500", "晋城");
        cityMap.put("220200", "吉林");
        cityMap.put("140700", "晋中");
        cityMap.put("360400", "九江");
        cityMap.put("620200", "嘉峪关");
        cityMap.put("370100", "济南");
        cityMap.put("410800", "焦作");
        cityMap.put("420800", "荆门");
        cityMap.put("650200", "克拉玛依");
        cityMap.put("410200", "开封");
        cityMap.put("653100", "喀什");
        cityMap.put("530100", "昆明");
        cityMap.put("220400", "辽源");
        cityMap.put("410300", "洛阳");
        cityMap.put("620100", "兰州");
        cityMap.put("530700", "丽江");
        cityMap.put("450200", "柳州");
        cityMap.put("510500", "泸州");
        cityMap.put("211000", "辽阳");
        cityMap.put("350800", "龙岩");
        cityMap.put("622900", "临夏");
        cityMap.put("341500", "六安");
        cityMap.put("371300", "临沂");
        cityMap.put("131000", "廊坊");
        cityMap.put("371500", "聊城");
        cityMap.put("411100", "漯河");
        cityMap.put("371200", "莱芜");
        cityMap.put("320700", "连云港");
        cityMap.put("431300", "娄底");
        cityMap.put("141000", "临汾");
        cityMap.put("540100", "拉萨");
        // Key 511100 is put again a few lines below with the same value, so the repeat leaves the
        // map's contents unchanged.
        cityMap.put("511100", "乐山");
        cityMap.put("331100", "丽水");
        cityMap.put("542600", "林芝");
        // Second put of 511100. HashMap.put replaces the value and returns the old one, which is
        // ignored here.
        cityMap.put("511100", "乐山");
        cityMap.put("520200", "六盘水");
        cityMap.put("231000", "牡丹江");
        // The last codeMap put for "833" points to 511400, so getCityName(getGbCode("833")) ends
        // here rather than at 511100.
        cityMap.put("511400", "眉山");
        cityMap.put("510700", "绵阳");
        cityMap.put("440900", "茂名");
        cityMap.put("441400", "梅州");
        // This key, 340500, is put only on this line, so getCityName("340500") returns this
        // line's value.
        cityMap.put("340500", "马鞍山");
        cityMap.put("542400", "那曲");
        cityMap.put("350700", "南平");
        cityMap.put("411300", "南阳");
        cityMap.put("360100", "南昌");
        cityMap.put("450100", "南宁");
        cityMap.put("511300", "南充");
        cityMap.put("511000", "内江");
        cityMap.put("330200", "宁波");
        cityMap.put("320600", "南通");
        cityMap.put("350900", "宁德");
        cityMap.put("320100", "南京");
        cityMap.put("410400", "平顶山");
        cityMap.put("410900", "濮阳");
        cityMap.put("211100", "盘锦");
        cityMap.put("360300", "萍乡");
        cityMap.put("620800", "平凉");
        cityMap.put("350300", "莆田");
        cityMap.put("510400", "攀枝花");
        cityMap.put("530300", "曲靖");
        cityMap.put("370200", "青岛");
        cityMap.put("230900", "七台河");
        cityMap.put("130300", "秦皇岛");
        cityMap.put("330800", "衢州");
        cityMap.put("621000", "庆阳");
        cityMap.put("450700", "钦州");
        cityMap.put("441800", "清远");
        cityMap.put("350500", "泉州");
        cityMap.put("230200", "齐齐哈尔");
        cityMap.put("371100", "日照");
        cityMap.put("361100", "上饶");
        cityMap.put("230500", "双鸭山");
        cityMap.put("130100", "石家庄");
        cityMap.put("220300", "四平");
        cityMap.put("320500", "苏州");
        cityMap.put("440500", "汕头");
        cityMap.put("420300", "十堰");
        cityMap.put("350200", "厦门");
        cityMap.put("611000", "商洛");
        cityMap.put("411200", "三门峡");
        cityMap.put("140600", "朔州");
        cityMap.put("350400", "三明");
        cityMap.put("640200", "石嘴山");
        cityMap.put("441500", "汕尾");
        cityMap.put("430500", "邵阳");
        cityMap.put("411400", "商丘");
        cityMap.put("421300", "随州");
        cityMap.put("321300", "宿迁");
        cityMap.put("530800", "思茅");
        cityMap.put("210100", "沈阳");
        cityMap.put("330600", "绍兴");
        cityMap.put("341300", "宿州");
        cityMap.put("440200", "韶关");
        cityMap.put("231200", "绥化");
        cityMap.put("510900", "遂宁");
        // Keys are compared as whole strings. A lookup of "31", or of "310000" with a trailing
        // space, finds nothing, and getCityName returns an empty string.
        cityMap.put("310000", "上海");
        cityMap.put("220700", "松原");
        cityMap.put("440300", "深圳");
        cityMap.put("150500", "通辽");
        cityMap.put("130200", "唐山");
        cityMap.put("321200", "泰州");
        cityMap.put("654200", "塔城");
        cityMap.put("331000", "台州");
        cityMap.put("370900", "泰安");
        cityMap.put("120000", "天津");
        cityMap.put("520600", "铜仁");
        cityMap.put("220500", "通化");
        cityMap.put("340700", "铜陵");
        cityMap.put("620500", "天水");
        cityMap.put("610200", "铜川");
        cityMap.put("652100", "吐鲁番");
        cityMap.put("140100", "太原");
        cityMap.put("610500", "渭南");
        cityMap.put("532600", "文山州");
        cityMap.put("650100", "乌鲁木齐");
        cityMap.put("371000", "威海");
        cityMap.put("640300", "吴忠");
        cityMap.put("320200", "无锡");
        cityMap.put("340200", "芜湖");
        cityMap.put("330300", "温州");
        cityMap.put("150300", "乌海");
        cityMap.put("620600", "武威");
        cityMap.put("450400", "梧州");
        cityMap.put("420100", "武汉");
        cityMap.put("370700", "潍坊");
        cityMap.put("430300", "湘潭");
        cityMap.put("532800", "西双版纳");
        cityMap.put("320300", "徐州");
        cityMap.put("420900", "孝感");
        cityMap.put("411500", "信阳");
        cityMap.put("610100", "西安");
        cityMap.put("130500", "邢台");
        cityMap.put("630100", "西宁");
        cityMap.put("140900", "忻州");
        cityMap.put("360500", "新余");
        cityMap.put("421200", "咸宁");
        cityMap.put("410700", "新乡");
        cityMap.put("610400", "咸阳");
        cityMap.put("411000", "许昌");
        cityMap.put("360900", "宜春");
        cityMap.put("511500", "宜宾");
        cityMap.put("445300", "云浮");
        cityMap.put("321000", "扬州");
        cityMap.put("530400", "玉溪");
        cityMap.put("441700", "阳江");
        cityMap.put("210800", "营口");
        cityMap.put("450900", "玉林");
        cityMap.put("511800", "雅安");
        cityMap.put("360600", "鹰潭");
        cityMap.put("640100", "银川");
        cityMap.put("140300", "阳泉");
        cityMap.put("632700", "玉树");
        cityMap.put("610600", "延安");
        cityMap.put("420500", "宜昌");
        cityMap.put("431100", "永州");
        cityMap.put("430900", "益阳");
        cityMap.put("370600", "烟台");
        cityMap.put("610800", "榆林");
        cityMap.put("320900", "盐城");
        cityMap.put("140800", "运城");
        cityMap.put("430600", "岳阳");
        cityMap.put("410100", "郑州");
        cityMap.put("441200", "肇庆");
        cityMap.put("442000", "中山");
        cityMap.put("440800", "湛江");
        cityMap.put("350600", "漳州");
        cityMap.put("140400", "长治");
        cityMap.put("620700", "张掖");
        cityMap.put("520300", "遵义");
        cityMap.put("411600", "周口");
        cityMap.put("530600", "昭通");
        cityMap.put("430100", "长沙");
        cityMap.put("330900", "舟山");
        cityMap.put("500000", "重庆");
        cityMap.put("430800", "张家界");
        cityMap.put("510300", "自贡");
        cityMap.put("411700", "驻马店");
        cityMap.put("321100", "镇江");
        cityMap.put("370300", "淄博");
        cityMap.put("370400", "枣庄");
        cityMap.put("512000", "资阳");
        cityMap.put("130700", "张家口");
        cityMap.put("440400", "珠海");
        // Last entry. After this the map is only read, by getCityName or by callers that obtained
        // it through getCityMap.
        cityMap.put("220100", "长春");
    }

    /**
     * Keys repeat in this table too, and the last put for each key wins. Several values from
     * earlier puts are no longer reachable through any key, so reading this map backwards, from
     * value to key, would be incomplete.
     */
    private static void setCodeMap(){
        // A fresh HashMap, as in setCityMap. This table is filled after cityMap but never reads
        // it, so a value here is not checked against cityMap's keys.
        codeMap = new HashMap<>();
        codeMap.put("853","520400");
        codeMap.put("997","652900");
        codeMap.put("556","340800");
        codeMap.put("372","410500");
        codeMap.put("412","210300");
        codeMap.put("915","610900");
        codeMap.put("906","654300");
        codeMap.put("837","513200");
        codeMap.put("943","620400");
        codeMap.put("917","610300");
        codeMap.put("776","451000");
        // Keys differ in length: some, like this one, have two digits and most have three. Lookup
        // matches the exact string, so "010" or " 10" would miss and getGbCode would return an
        // empty string.
        codeMap.put("10","110000");
        // "558" is put again below with 341200, and that later put wins. getGbCode("558") returns
        // "341200", and no "558" lookup leads to 341600.
        codeMap.put("558","341600");
        codeMap.put("827","511900");
        codeMap.put("552","340300");
        codeMap.put("414","210500");
        codeMap.put("436","220800");
        codeMap.put("857","520500");
        codeMap.put("312","130600");
        codeMap.put("543","371600");
        codeMap.put("472","150200");
        codeMap.put("779","450500");
        codeMap.put("875","530500");
        codeMap.put("550","341100");
        codeMap.put("421","211300");
        codeMap.put("895","542100");
        codeMap.put("476","150400");
        codeMap.put("314","130800");
        codeMap.put("735","431000");
        codeMap.put("565","341400");
        codeMap.put("878","532300");
        codeMap.put("736","430700");
        codeMap.put("28","510100");
        codeMap.put("519","320400");
        codeMap.put("566","341700");
        codeMap.put("768","445100");
        codeMap.put("317","130900");
        codeMap.put("872","532900");
        codeMap.put("932","621100");
        codeMap.put("838","510600");
        codeMap.put("769","441900");
        codeMap.put("352","140200");
        codeMap.put("534","371400");
        codeMap.put("411","210200");
        codeMap.put("415","210600");
        codeMap.put("546","370500");
        codeMap.put("692","533100");
        codeMap.put("459","230600");
        codeMap.put("457","232700");
        codeMap.put("477","150600");
        codeMap.put("711","420700");
        codeMap.put("718","422800");
        codeMap.put("418","210900");
        codeMap.put("794","361000");
        codeMap.put("770","450600");
        codeMap.put("757","440600");
        // Overwrites the earlier "558" entry, which drops the value 341600 from the map for this
        // key.
        codeMap.put("558","341200");
        codeMap.put("413","210400");
        codeMap.put("591","350100");
        codeMap.put("975","632600");
        codeMap.put("839","510800");
        codeMap.put("941","623000");
        codeMap.put("826","511600");
        codeMap.put("20","440100");
        codeMap.put("954","640400");
        codeMap.put("851","520100");
        codeMap.put("773","450300");
        codeMap.put("797","360700");
        codeMap.put("745","431200");
        codeMap.put("392","410600");
        codeMap.put("561","340600");
        codeMap.put("517","320800");
        codeMap.put("713","421100");
        codeMap.put("734","430400");
        codeMap.put("898","460100");
        codeMap.put("873","532500");
        codeMap.put("470","150700");
        codeMap.put("554","340400");
        codeMap.put("551","340100");
        codeMap.put("571","330100");
        codeMap.put("318","131100");
        codeMap.put("310","130400");
        codeMap.put("762","441600");
        codeMap.put("902","652200");
        codeMap.put("471","150100");
        codeMap.put("456","231100");
        codeMap.put("714","420200");
        codeMap.put("468","230400");
        codeMap.put("752","441300");
        codeMap.put("451","230100");
        codeMap.put("972","632100");
        codeMap.put("778","451200");
        codeMap.put("903","653200");
        codeMap.put("916","610700");
        codeMap.put("572","330500");
        codeMap.put("429","211400");
        codeMap.put("579","330700");
        codeMap.put("796","360800");
        codeMap.put("573","330400");
        codeMap.put("798","360200");
        codeMap.put("663","445200");
        codeMap.put("716","421000");
        // This is the only put for key "454", so the key maps to 230800.
        codeMap.put("454","230800");
        // "937" is put again below with 620200, which replaces this value, so getGbCode("937")
        // returns "620200".
        codeMap.put("937","620900");
        // "935" is overwritten later by the put with 620600, so this 620300 is not what
        // getGbCode("935") returns.
        codeMap.put("935","620300");
        codeMap.put("416","210700");
        codeMap.put("467","230300");
        codeMap.put("750","440700");
        codeMap.put("537","370800");
        codeMap.put("356","140500");
        codeMap.put("432","220200");
        codeMap.put("354","140700");
        codeMap.put("792","360400");
        // Second put for "937"; this value replaces 620900.
        codeMap.put("937","620200");
        codeMap.put("531","370100");
        codeMap.put("391","410800");
        codeMap.put("724","420800");
        codeMap.put("990","650200");
        codeMap.put("378","410200");
        codeMap.put("998","653100");
        codeMap.put("871","530100");
        codeMap.put("437","220400");
        codeMap.put("379","410300");
        codeMap.put("931","620100");
        codeMap.put("888","530700");
        codeMap.put("772","450200");
        codeMap.put("830","510500");
        codeMap.put("419","211000");
        codeMap.put("597","350800");
        codeMap.put("930","622900");
        codeMap.put("564","341500");
        codeMap.put("539","371300");
        codeMap.put("316","131000");
        codeMap.put("635","371500");
        codeMap.put("395","411100");
        codeMap.put("634","371200");
        codeMap.put("518","320700");
        codeMap.put("738","431300");
        codeMap.put("357","141000");
        codeMap.put("891","540100");
        // "833" is put three times, twice with 511100 and finally with 511400. The map keeps only
        // the last value, so getGbCode("833") returns "511400".
        codeMap.put("833","511100");
        codeMap.put("578","331100");
        codeMap.put("894","542600");
        codeMap.put("833","511100");
        codeMap.put("858","520200");
        codeMap.put("453","231000");
        // Final put for "833". The two 511100 puts before it no longer affect any lookup.
        codeMap.put("833","511400");
        codeMap.put("816","510700");
        codeMap.put("668","440900");
        codeMap.put("753","441400");
        // Only this key, "555", leads to 340500; "412" leads to 210300.
        codeMap.put("555","340500");
        codeMap.put("896","542400");
        codeMap.put("599","350700");
        codeMap.put("377","411300");
        codeMap.put("791","360100");
        codeMap.put("771","450100");
        codeMap.put("817","511300");
        // "832" is put again near the end with 512000, so this 511000 does not survive.
        // getGbCode("832") returns "512000".
        codeMap.put("832","511000");
        codeMap.put("574","330200");
        codeMap.put("513","320600");
        codeMap.put("593","350900");
        codeMap.put("25","320100");
        codeMap.put("375","410400");
        codeMap.put("393","410900");
        codeMap.put("427","211100");
        codeMap.put("799","360300");
        codeMap.put("933","620800");
        codeMap.put("594","350300");
        codeMap.put("812","510400");
        codeMap.put("874","530300");
        codeMap.put("532","370200");
        // This put is for "464", which resolves to 230900. Key "453" resolves to 231000 and
        // "467" to 230300.
        codeMap.put("464","230900");
        codeMap.put("335","130300");
        codeMap.put("570","330800");
        codeMap.put("934","621000");
        codeMap.put("777","450700");
        codeMap.put("763","441800");
        codeMap.put("595","350500");
        codeMap.put("452","230200");
        codeMap.put("633","371100");
        codeMap.put("793","361100");
        // This put for "469" sets its value to 230500.
        codeMap.put("469","230500");
        codeMap.put("311","130100");
        codeMap.put("434","220300");
        codeMap.put("512","320500");
        codeMap.put("754","440500");
        codeMap.put("719","420300");
        codeMap.put("592","350200");
        codeMap.put("914","611000");
        codeMap.put("398","411200");
        codeMap.put("349","140600");
        codeMap.put("598","350400");
        codeMap.put("952","640200");
        codeMap.put("660","441500");
        codeMap.put("739","430500");
        codeMap.put("370","411400");
        codeMap.put("722","421300");
        codeMap.put("527","321300");
        codeMap.put("879","530800");
        codeMap.put("24","210100");
        codeMap.put("575","330600");
        codeMap.put("557","341300");
        codeMap.put("751","440200");
        codeMap.put("455","231200");
        codeMap.put("825","510900");
        codeMap.put("21","310000");
        codeMap.put("438","220700");
        codeMap.put("755","440300");
        codeMap.put("475","150500");
        codeMap.put("315","130200");
        codeMap.put("523","321200");
        codeMap.put("901","654200");
        codeMap.put("576","331000");
        codeMap.put("538","370900");
        codeMap.put("22","120000");
        codeMap.put("856","520600");
        codeMap.put("435","220500");
        codeMap.put("562","340700");
        codeMap.put("938","620500");
        codeMap.put("919","610200");
        codeMap.put("995","652100");
        codeMap.put("351","140100");
        codeMap.put("913","610500");
        codeMap.put("876","532600");
        codeMap.put("991","650100");
        codeMap.put("631","371000");
        codeMap.put("953","640300");
        codeMap.put("510","320200");
        codeMap.put("553","340200");
        codeMap.put("577","330300");
        codeMap.put("473","150300");
        // Replaces the earlier "935" value, 620300, with 620600.
        codeMap.put("935","620600");
        codeMap.put("774","450400");
        codeMap.put("27","420100");
        codeMap.put("536","370700");
        codeMap.put("732","430300");
        codeMap.put("691","532800");
        codeMap.put("516","320300");
        codeMap.put("712","420900");
        codeMap.put("376","411500");
        codeMap.put("29","610100");
        codeMap.put("319","130500");
        codeMap.put("971","630100");
        codeMap.put("350","140900");
        // This put is for "790", which resolves to 360500. Key "792" resolves to 360400 and
        // "799" to 360300.
        codeMap.put("790","360500");
        codeMap.put("715","421200");
        codeMap.put("373","410700");
        codeMap.put("910","610400");
        codeMap.put("374","411000");
        codeMap.put("795","360900");
        codeMap.put("831","511500");
        codeMap.put("766","445300");
        codeMap.put("514","321000");
        codeMap.put("877","530400");
        codeMap.put("662","441700");
        codeMap.put("417","210800");
        codeMap.put("775","450900");
        codeMap.put("835","511800");
        codeMap.put("701","360600");
        codeMap.put("951","640100");
        codeMap.put("353","140300");
        codeMap.put("976","632700");
        codeMap.put("911","610600");
        codeMap.put("717","420500");
        codeMap.put("746","431100");
        codeMap.put("737","430900");
        codeMap.put("535","370600");
        codeMap.put("912","610800");
        codeMap.put("515","320900");
        codeMap.put("359","140800");
        codeMap.put("730","430600");
        codeMap.put("371","410100");
        codeMap.put("758","441200");
        codeMap.put("760","442000");
        codeMap.put("759","440800");
        codeMap.put("596","350600");
        codeMap.put("355","140400");
        codeMap.put("936","620700");
        codeMap.put("852","520300");
        codeMap.put("394","411600");
        codeMap.put("870","530600");
        codeMap.put("731","430100");
        codeMap.put("580","330900");
        codeMap.put("23","500000");
        codeMap.put("744","430800");
        codeMap.put("813","510300");
        codeMap.put("396","411700");
        codeMap.put("511","321100");
        codeMap.put("533","370300");
        codeMap.put("632","370400");
        // Last put for "832"; it replaces 511000 from the earlier put.
        codeMap.put("832","512000");
        codeMap.put("313","130700");
        codeMap.put("756","440400");
        // Last put. Values are not compared with cityMap while filling, so a value missing from
        // cityMap would make getCityName return an empty string at lookup time.
        codeMap.put("431","220100");
    }

    //根据国标码获取城市名
    public static String getCityName(String gbcode) {
        // HashMap.get accepts a null key and returns null when no null key was put, as here. So
        // getCityName(null) reaches the null check below and returns an empty string.
        try {
            String cityname = cityMap.get(gbcode);
            // A missing key and a null argument both become an empty string, so callers test for
            // "" rather than null. For example, getCityName("999999") returns "".
            return cityname == null ? "" : cityname;
        } catch (Exception e) {
            // Any exception from the lookup is swallowed and reported the same way as a missing
            // key.
            return "";
        }
    }

    //根据代码获取国标码
    public static String getGbCode(String code) {
        // The short code is looked up as an exact string key, with no trimming or padding.
        try {
            // Despite its name, the local cityname holds the six-digit value from codeMap, not a
            // name. For example, "28" gives "510100".
            String cityname = codeMap.get(code);
            // An unknown code gives an empty string. Passing that on to getCityName also gives an
            // empty string, since cityMap has no empty key, so a chained lookup of a missing code
            // ends as "" without a null check.
            return cityname == null ? "" : cityname;
        } catch (Exception e) {
            // Same empty-string result as the missing-key path, so callers cannot tell a failed
            // lookup from an absent code.
            return "";
        }
    }
}

// The project's settings for its hybrid pages, as the pages' scripts read them (AppProjectJs reads
// the two objects below with the app's own parser: each is one statement ending in "};").
var proDataInfo = {};
proDataInfo.dataInfo = {"PCStatus":"0","appId":"20001","customizeTabsList":[{"customizeTabId":"1000","sysTabName":"Home-Page","title":"首页"},{"customizeTabId":"1003","sysTabName":"LynxProductList","title":"商品"}],"ext":"","homePageLayout":"layout2","projectIcon":"icon.png","projectName":"示例商城","projectType":"1","theme":"default","version":"1.0","versionDesc":"第一版"};
proDataInfo.setting = {"autoId":"20001","comUrl":"","hasWxPay":false,"name":"示例商城","payUrl":"","secret":"","wxAppId":""};

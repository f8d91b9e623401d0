/* What the app's own hybrid pages share: calls to the app's bridge ("android", VZHBWebViewCtrl),
   the app's answers (hbCallback), the page's query and the backend's actions. */

/* The backend and the project, as data.info's tomcatUrl and project.info's projectID name them. */
var SERVER = 'http://127.0.0.1:18080';
var APP_ID = '20001';

/* Page -> app: a method of the "android" object the app put in the page, with a JSON message. */
function callApp(method, message) {
	if (window.android && window.android[method]) {
		window.android[method](JSON.stringify(message));
	}
}

/* App -> page: the answer to a call, {"event": the callback named in the call, "result": {...}}. */
function hbCallback(json) {
	var answer = JSON.parse(json);
	if (typeof window[answer.event] === 'function') {
		window[answer.event](answer.result);
	}
}

/* A value of the page's query (?name=value). */
function query(name) {
	var found = new RegExp('[?&]' + name + '=([^&]*)').exec(location.search);
	return found ? decodeURIComponent(found[1]) : '';
}

/* A backend action as the app's screens call it (/wc_mg/NAME.action, with the project's appId);
   the server wraps its JSON in the jsoncallback named, which a script tag runs. done(null) when
   the server can't be reached. */
var serverCalls = 0;
function server(action, params, done) {
	var name = 'serverAnswer' + (++serverCalls);
	var script = document.createElement('script');
	var url = SERVER + '/wc_mg/' + action + '.action?jsoncallback=' + name + '&appId=' + APP_ID;
	for (var key in params) {
		url += '&' + key + '=' + encodeURIComponent(params[key]);
	}
	function end(data) {
		delete window[name];
		script.parentNode.removeChild(script);
		done(data);
	}
	window[name] = end;
	script.onerror = function () {
		end(null);
	};
	script.charset = 'utf-8';
	script.src = url;
	document.body.appendChild(script);
}

/* A short message from the app: status default, success or fail. */
function toast(msg, status) {
	callApp('VZHBShowToast', { msg: msg, status: status || 'default' });
}

function money(value) {
	return '¥' + Number(value || 0).toFixed(2);
}

/* A new element with a class and a text. */
function make(tag, className, text) {
	var e = document.createElement(tag);
	e.className = className || '';
	if (text !== undefined) {
		e.textContent = text;
	}
	return e;
}

/* The member the app holds (VZHBGetUserInfo), handed to done(data) once the app answers. */
var memberWaiting = null;
function member(done) {
	memberWaiting = done;
	callApp('VZHBGetUserInfo', { hbCallback: 'memberAnswer' });
}
function memberAnswer(result) {
	if (memberWaiting) {
		memberWaiting(result.data);
	}
}

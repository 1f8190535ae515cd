/*
 * postAsyncRequest puts a request on an unbounded queue and never blocks. init starts the daemon
 * worker, which takes requests one by one and sends each as a UTF-8 form POST. The worker passes
 * the outcome and the request's purchase to that request's observer. Requests posted before init
 * wait in the queue until the worker starts.
 */
package com.solrolix.util.net;

import android.util.Log;

import com.solrolix.pay.util.Purchase;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * One worker thread that sends queued form POSTs in order and tells each request's observer how
 * it ended.
 */
public class DHSimpleHttpThread {
	private LinkedBlockingQueue<Request> _queue = new LinkedBlockingQueue<Request>();

	private static class Request {
		String _url;
		List<BasicNameValuePair> _data;
		Purchase _purchase;
		DHSimpleHttpObserver _observer;
	}

	public void init() {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				// An interrupt is only printed; the loop goes on taking requests.
				while (true) {
					try {
						send(_queue.take());
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}, "DHSimpleHttpThread");
		// A daemon thread, so the waiting worker does not keep the process alive.
		worker.setDaemon(true);
		worker.start();
	}

	public void postAsyncRequest(String url, List<BasicNameValuePair> data, Purchase purchase, DHSimpleHttpObserver observer) {
		Request request = new Request();
		request._url = url;
		request._data = data;
		request._purchase = purchase;
		request._observer = observer;
		_queue.add(request);
	}

	private void send(Request request) {
		// These defaults are what the observer gets when the request throws.
		boolean ok = false;
		String result = null;
		try {
			HttpPost httpPost = new HttpPost(request._url);
			httpPost.setEntity(new UrlEncodedFormEntity(request._data, "UTF-8"));
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpClient client = new DefaultHttpClient(httpParams);

			HttpResponse httpResponse = client.execute(httpPost);
			// A non-200 answer still has its body read and passed on, with ok false.
			ok = httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.e("dh", "request failed: " + request._url + ", " + e);
		}
		// The observer is called for every request, failed ones included, so each purchase gets an
		// answer.
		request._observer.onAsyncHttpComplete(request._url, ok, result, request._purchase);
	}
}

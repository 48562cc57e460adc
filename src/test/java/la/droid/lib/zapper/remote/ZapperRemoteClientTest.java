package la.droid.lib.zapper.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import la.droid.lib.zapper.remote.http.RequestExecutor;
import la.droid.lib.zapper.remote.objects.BaseResponse;
import la.droid.lib.zapper.remote.objects.ProcessPaymentResponse;
import la.droid.lib.zapper.remote.objects.QuestionAnswer;

/**
 * The requests the profile and payment client builds and how it reads the replies. No server is
 * contacted: the client's request executor is replaced by one that keeps each request and gives
 * the reply the test names (null for none, as when the server cannot be reached).
 */
@RunWith(RobolectricTestRunner.class)
public class ZapperRemoteClientTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Object[]> sent = new ArrayList<Object[]>();

	private ZapperRemoteClient client(final String reply) throws Exception {
		ZapperRemoteClient client = new ZapperRemoteClient(context);
		Field executor = BaseRemoteClient.class.getDeclaredField("requestExecutor");
		executor.setAccessible(true);
		executor.set(client, (RequestExecutor) (URL url, Object body, String method) -> {
			sent.add(new Object[] { url.toString(), body, method });
			BaseResponse response = new BaseResponse();
			response.setExtraInfo(reply);
			return response;
		});
		return client;
	}

	@Test
	public void paymentRequestCarriesTheAnswersAndReplyIsRead() throws Exception {
		ZapperRemoteClient client = client("{\"statusId\":1,\"data\":[{\"PaymentId\":77,\"PaymentStatusId\":6,"
				+ "\"SecureUrl\":\"http://127.0.0.1:9/3ds\"}]}");
		List<QuestionAnswer> answers = List.of(new QuestionAnswer(33, 7, "T-12"));

		ProcessPaymentResponse reply = client.processPayment("3", "40", "token", "25.00", "0.50", "Table", "T-12",
				answers, "cvc-encrypted", "Ana Diaz", "number-encrypted", true, "EUR", "ES", "ana@example.com", "Ana",
				"Diaz", "5551234567", "1", "2027", "push-1", false, "0.00", "3.75");

		assertEquals("http://localhost:8080/api/payments", sent.get(0)[0]);
		assertEquals("POST", sent.get(0)[2]);
		JsonObject body = new Gson().toJsonTree(sent.get(0)[1]).getAsJsonObject();
		assertEquals("25.00", body.get("Amount").getAsString());
		assertEquals("3.75", body.get("TipAmount").getAsString());
		assertEquals("number-encrypted", body.get("CardNumber").getAsString());
		assertEquals("1", body.get("CardType").getAsString());
		JsonObject answer = JsonParser.parseString(body.get("DynamicFields").getAsString()).getAsJsonObject()
				.getAsJsonArray("Answers").get(0).getAsJsonObject();
		assertEquals(33, answer.get("QuestionId").getAsInt());
		assertEquals("T-12", answer.get("AnswerValue").getAsString());
		assertEquals(77, reply.getData().get(0).getPaymentId());
		assertEquals("http://127.0.0.1:9/3ds", reply.getData().get(0).getSecureUrl());
	}

	@Test
	public void orderHistoryAskedForThisDeviceAndNoReplyGivesNull() throws Exception {
		assertNull(client(null).fetchRestaurantOrderHistory("push 1", "inst-9", true, "2026-01-01T10:00:00.000"));

		assertEquals("http://localhost:8080/api/orders?push=push+1&installation=inst-9&full=1&since=2026-01-01T10%3A00%3A00.000",
				sent.get(0)[0]);
		assertEquals("GET", sent.get(0)[2]);
		// A reply that is not the expected JSON is no reply either
		assertNull(client("<html>busy</html>").getStatuses(List.of("77")));
	}
}

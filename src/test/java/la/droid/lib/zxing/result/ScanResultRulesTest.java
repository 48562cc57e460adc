package la.droid.lib.zxing.result;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Date;

/** The rules the result handlers rest on: which handler a read text gets, and how a web address is shown. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultRulesTest {

	private static ParsedResult handler(String text) {
		return ResultParser2.createHandler(RuntimeEnvironment.getApplication(),
				new Result(text, null, null, BarcodeFormat.QR_CODE));
	}

	@Test
	public void typeDetection() {
		assertEquals(UriActionHandler.class, handler("http://example.com/a").getClass());
		// A scheme in small letters is read like the capitals the standard parsers expect.
		assertEquals(WifiResultHandler.class, handler("wifi:S:Home;T:WPA;P:secret;;").getClass());
		assertEquals(AddressBookResult.class, handler("mecard:N:Doe,Jane;TEL:5551234;;").getClass());
		// The app's own payment record, and text that only starts like one.
		assertEquals(ContactResult.class, handler("ZT:PAY:12;P;1;P;Shop;P;9.99;P;1234").getClass());
		ParsedResult notPayment = handler("ZT:PAY:twelve;P;1;P;Shop;P;9.99;P;1234");
		assertEquals(ParsedResultType.TEXT, notPayment.getType());
		assertEquals("ZT:PAY:twelve;P;1;P;Shop;P;9.99;P;1234", notPayment.getDisplayText().toString());
		assertEquals(ParsedResultType.TEXT, handler("Just some words").getType());
	}

	@Test
	public void calendarEventShowsItsDayAndHour() {
		String shown = handler("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20250101T100000Z\nEND:VEVENT").getDisplayText().toString();
		assertEquals("Party\n" + DateFormat.getDateTimeInstance().format(new Date(1735725600000L)), shown);
	}

	@Test
	public void normalizeUriLowersSchemeAndHostOnly() {
		assertEquals("http://example.com/Menu?Q=A", UriActionHandler.normalizeUri("HTTP://Example.COM/Menu?Q=A"));
		assertEquals("https://shop.example.com/A", UriActionHandler.normalizeUri("https://Shop.Example.com/A"));
		assertEquals("market://details?id=A.B", UriActionHandler.normalizeUri("market://details?id=A.B"));
		assertEquals("", UriActionHandler.normalizeUri(null));
	}
}

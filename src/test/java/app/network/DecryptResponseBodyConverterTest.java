/*
 * Feeds DecryptResponseBodyConverter bodies produced by AesUtil.encrypt, plus one left as plain
 * JSON, and checks the BaseData it returns. The convert helper builds the converter with a Gson,
 * an Object adapter, the requested result type and the annotations of the endpoint method, then
 * wraps the text in a ResponseBody. The cases cover cipher text that decrypts, text that does not
 * decrypt, and data whose shape does not match the requested type.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrenor.shopsave.bean.BaseData;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import retrofit2.http.GET;

/** The response half of the app's AES body protocol: AesUtil's cipher text in, BaseData out. */
@RunWith(AppTestRunner.class)
public class DecryptResponseBodyConverterTest {
    /**
     * Every case requests this type: a BaseData whose data is a list of strings.
     */
    private static final Type LIST_OF_STRINGS = new TypeToken<BaseData<List<String>>>() {}.getType();

    @GET("home/list")
    private void endpoint() {}

    private static BaseData<Object> convert(String body, Type type) throws Exception {
        Gson gson = new Gson();
        Annotation[] annotations = DecryptResponseBodyConverterTest.class.getDeclaredMethod("endpoint").getAnnotations();
        DecryptResponseBodyConverter<Object> converter =
                new DecryptResponseBodyConverter<>(gson, gson.getAdapter(Object.class), type, annotations);
        // Every body, encrypted or not, is given the text/plain media type.
        return converter.convert(ResponseBody.create(body, MediaType.get("text/plain")));
    }

    @Test
    public void decryptsWhatAesUtilEncrypted() throws Exception {
        // The cipher text comes from AesUtil itself with AES/CBC/PKCS7Padding, so the encrypting
        // and decrypting halves are tested against each other.
        String encrypted = AesUtil.INSTANCE.encrypt("{\"code\":200,\"message\":\"ok\",\"success\":true,\"data\":[\"a\",\"b\"]}",
                "AES/CBC/PKCS7Padding", "YOUR_AES_KEY_16B");
        // Guards that the body really is encrypted: the field name code must not survive in the
        // cipher text.
        assertFalse(encrypted.contains("code"));
        BaseData<Object> data = convert(encrypted, LIST_OF_STRINGS);
        assertEquals(200, data.getCode());
        assertTrue(data.getSuccess());
        assertEquals(List.of("a", "b"), data.getData());
    }

    @Test
    public void plainTextThatDoesNotDecryptIsParsedAsItIs() throws Exception {
        // Text that fails to decrypt is parsed as the JSON it is, so a plain error answer still
        // reaches BaseData.
        BaseData<Object> data = convert("{\"code\":500,\"message\":\"busy\",\"success\":false,\"data\":null}", LIST_OF_STRINGS);
        assertEquals(500, data.getCode());
        assertEquals("busy", data.getMessage());
    }

    @Test
    public void dataOfAnotherShapeFallsBackToBaseDataOfAny() throws Exception {
        String encrypted = AesUtil.INSTANCE.encrypt("{\"code\":200,\"success\":true,\"data\":{\"id\":7}}",
                "AES/CBC/PKCS7Padding", "YOUR_AES_KEY_16B");
        // The data is an object while the requested type asks for a list; the converter must fall
        // back to a BaseData of any type instead of failing.
        BaseData<Object> data = convert(encrypted, LIST_OF_STRINGS);
        // Gson reads untyped JSON numbers as doubles, which is why id 7 comes back as 7.0 inside a
        // Map.
        assertEquals(7.0, ((Map<?, ?>) data.getData()).get("id"));
    }
}

/*
 * Sends login requests through HTTPCommunicate to a TradeStubServer that is started on a free port
 * before each test and stopped after it. The login helper builds a UserLoginReqVO, casts the reply
 * to UserLoginRepVO and returns its result, or null when the reply is null.
 * HttpCommunicateMemoryData's language setting chooses which text a refusal carries.
 */
package gnnt.MEBS.HttpTrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import stubs.TradeStubServer;

@RunWith(RobolectricTestRunner.class)
public class HTTPCommunicateTest {
    private TradeStubServer server;

    @Before
    public void startServer() throws Exception {
        server = new TradeStubServer();
        // Port 0 lets the system choose a free port; the tests reach the server through getUrl().
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private UserLoginRepVO.UserLoginResult login(String url, String user, String password) {
        UserLoginReqVO req = new UserLoginReqVO();
        req.setUserID(user);
        req.setPassword(password);
        // A null reply is passed on as null instead of being dereferenced; the unreachable-server
        // test relies on this.
        UserLoginRepVO rep = (UserLoginRepVO) new HTTPCommunicate(url).getResponseVO(req);
        return rep == null ? null : rep.getResult();
    }

    @Test
    public void rightPasswordGetsSessionAndMember() {
        // Two logins by the same user must each get a positive session id, and the two ids must
        // differ, so every login opens a new session.
        UserLoginRepVO.UserLoginResult first = login(server.getUrl(), "1001", "111111");
        UserLoginRepVO.UserLoginResult second = login(server.getUrl(), "1001", "111111");
        assertEquals(0, first.getRetcode());
        assertEquals("1", first.getMemberID());
        assertTrue(first.getSessionID() > 0);
        assertTrue(first.getSessionID() != second.getSessionID());
    }

    @Test
    public void wrongPasswordOrUnknownUserIsRefusedInTheChosenLanguage() {
        // The refusal text follows the language set just before each call: language 1 and language
        // 2 give the two different expected messages.
        HttpCommunicateMemoryData.getInstance().setLanguage(1);
        UserLoginRepVO.UserLoginResult wrong = login(server.getUrl(), "1001", "222222");
        assertTrue(wrong.getRetcode() < 0);
        assertEquals("用户名或密码错误", wrong.getRetMessage());
        HttpCommunicateMemoryData.getInstance().setLanguage(2);
        UserLoginRepVO.UserLoginResult unknown = login(server.getUrl(), "9999", "111111");
        assertTrue(unknown.getRetcode() < 0);
        assertEquals("用戶名或密碼錯誤", unknown.getRetMessage());
    }

    @Test
    public void unreachableServerGivesNull() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the login finds no server and must give null.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertNull(login("http://127.0.0.1:" + port, "1001", "111111"));
    }
}

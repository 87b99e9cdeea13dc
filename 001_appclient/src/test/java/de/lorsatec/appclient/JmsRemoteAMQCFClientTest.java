/*
 * Starts an in-memory ActiveMQ broker, runs the client's sendMessages, then drains queue1 and
 * checks that exactly 1000 text messages arrive in sequence order, spread over 100 transactions.
 */
package de.lorsatec.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQMessage;
import org.junit.Test;

public class JmsRemoteAMQCFClientTest {

	@Test
	public void sendMessagesCommitsEveryMessageInOrder() throws Exception {
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// sendMessages takes no settings, so the client must reach this same address.
		broker.addConnector("tcp://localhost:61616");
		broker.start();
		try {
			new JmsRemoteAMQCFClient().sendMessages();

			Connection connection = new ActiveMQConnectionFactory("tcp://localhost:61616").createConnection();
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = session.createConsumer(session.createQueue("queue1"));
			Set<Object> transactions = new HashSet<Object>();
			for (int i = 1; i <= 1000; i++) {
				// With nothing to receive, this returns null after 5 seconds, so a short run fails
				// with a NullPointerException instead of hanging.
				TextMessage message = (TextMessage) consumer.receive(5000);
				assertEquals(i, message.getIntProperty("sequenceNumber"));
				assertTrue(message.getText().startsWith("0#send-Worker-0-product:" + i + " - "));
				// The cast exposes the send-side transaction id, and the set counts the distinct
				// ones.
				transactions.add(((ActiveMQMessage) message).getTransactionId());
			}
			// Proves nothing was sent beyond message 1000.
			assertNull(consumer.receive(1000));
			// nbMessageSession = 10: one transaction per 10 messages
			assertEquals(100, transactions.size());
			connection.close();
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			broker.stop();
		}
	}
}

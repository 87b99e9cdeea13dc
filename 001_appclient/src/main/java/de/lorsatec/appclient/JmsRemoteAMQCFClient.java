/*
 * Sends a greeting through a remote session bean and can load a JMS queue with concurrent
 * persistent text messages. main only calls the bean's sayHello. sendMessages looks up a
 * ConnectionFactory, starts nbTotalThread Worker threads, joins them all and logs the total
 * elapsed time. Every Worker reads the shared cf field, so sendMessages assigns it before any
 * thread starts.
 */
package de.lorsatec.appclient;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;
import org.jboss.as.quickstarts.ejb.MySessionRemote;

public class JmsRemoteAMQCFClient {
	private static final Logger log = Logger.getLogger(JmsRemoteAMQCFClient.class);

	/**
	 * Messages sent by each worker; with one thread this is also the total.
	 */
	private static int nbTotalMessage = 1000;
	private static int nbTotalThread = 1;
	/**
	 * A worker commits its transacted session after every this many sends.
	 */
	private static int nbMessageSession = 10;
	/**
	 * Fixed payload appended to every message body.
	 */
	private static String msgData = "kjdhfgnv dfklhgnvdfshgverhgvdshgcmphrac,dfhgnv adrhtaengcvadhgiuhtvadhghadfighafhgvad"
			+ "fhghgiadfgh fdiahgvfihg viafdhgnv aidfhgv afhg ifuadhgivadfuhgv adfihgfihgdisuhgidufgh9wße7ztqv9ßzt79tzv9"
			+ "78e5zvmt79gzmhßctzwgh7tgnwt7hgrt7hgtwe9hnv9tghew9ßzgnb9ßwetuzmcß9thmß9w, g8t9hgmvet9uhzv7wße4ztqnb z98tzbq9ß5bz9tznv9tewzet89"
			+ "zß9ew8uztb98wznvew98utzn98ewtzneqr8ztvn98e5ztv9eq8ztv985q98,e8z5v98e5zn98nt98bn8eurtzbn t89z";

	private ConnectionFactory cf;

	@EJB
	private static MySessionRemote bean;

	public static void main(String[] args) {
		try {
			new JmsRemoteAMQCFClient().invoke();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the remote bean call runs from main; sendMessages is not reached from here.
	 */
	private void invoke() {
		bean.sayHello();
	}

	public void sendMessages() throws Exception {
		cf = (ConnectionFactory) new InitialContext().lookup("ConnectionFactory");
		List<Worker> workers = new ArrayList<Worker>();
		for (int i = 0; i < nbTotalThread; i++) {
			workers.add(new Worker("Worker-" + i, i, nbTotalMessage));
		}

		// The timing covers thread start-up through the last join.
		long start = System.currentTimeMillis();
		for (Thread thread : workers) {

			thread.start(); // Start the thread.
			log.info("Started thread - " + thread.getName());
		}

		// Joining every worker keeps the end time from being taken before all sends finish.
		for (Worker worker : workers) {
			worker.join();
		}
		long end = System.currentTimeMillis();
		log.info("End Sending in " + (end - start) + " ms");

	}

	/**
	 * One sender thread with its own connection, session and producer, sharing only cf and the
	 * static settings.
	 */
	public class Worker extends Thread {
		int idCustomer;
		int nbMessage;

		public Worker(String threadName, int idCustomer, int nbMessage) {
			super(threadName); // Initialize thread.
			this.idCustomer = idCustomer;
			this.nbMessage = nbMessage;
		}

		@Override
		public void run() {
			Session session = null;
			Connection connection = null;
			InitialContext initialContext = null;
			Queue queue = null;
			MessageProducer producer = null;

			long start = System.currentTimeMillis();
			try {

				connection = cf.createConnection();
				// In a transacted session, sent messages reach the queue only when the session
				// commits.
				session = connection.createSession(true, Session.SESSION_TRANSACTED);

				initialContext = new InitialContext();
				queue = (Queue) initialContext.lookup("dynamicQueues/queue1");
				producer = session.createProducer(queue);
				producer.setDeliveryMode(DeliveryMode.PERSISTENT);

				// Counting from 1 makes i % 100 log at messages 100, 200 and so on.
				for (int i = 1; i <= nbMessage; i++) {
					if (i % 100 == 0) {
						log.info(Thread.currentThread().getName() + "  Message = " + i);
					}

					try {
						// Worker 0 on message 1 builds "0#send-Worker-0-product:1 - " followed by
						// msgData.
						TextMessage message = session.createTextMessage(idCustomer + "#" + "send-"
								+ Thread.currentThread().getName() + "-product:" + i + " - " + msgData);
						// The sequence number lets a consumer check ordering per worker.
						message.setIntProperty("sequenceNumber", i);
						producer.send(message);

						// With 1000 messages and a batch of 10, this commits 100 times, after
						// messages 10, 20 up to 1000.
						if (i % nbMessageSession == 0) {
							session.commit();
						}
					} catch (Exception ex) {
						log.error("Could not send messages: " + ex);
					}

				}
			} catch (Exception e) {
				log.error("Could not send messages: " + e, e);
			} finally {
				try {
					if (initialContext != null) {
						initialContext.close();

					}
					if (session != null) {
						session.close();

					}
					if (connection != null) {
						connection.close();

					}
				} catch (Exception e) {
					log.warn("could not close connection or initialContext");
				}
			}

			long end = System.currentTimeMillis();
			log.info(Thread.currentThread().getName() + " Total time to insert '" + nbMessage + "' messages is "
					+ (end - start) + " ms");
		}

	}

}

/*
 * Runs a node's listening thread. Each accepted connection carries one object, and the handler
 * picks its work by the object's type or by keywords in its string form. The string messages
 * Neighbour, reply, Response, EdgeN and RNei gather neighbour lists so that the neighbour with the
 * longest list becomes the next edge node. Serial and EdgePathSerial objects carry that search
 * toward a destination and bring path pieces back, which are appended to linkPath. SerialCsma
 * objects move data along a dash-separated path and SerialAck objects move acknowledgements back;
 * at the edge node both are held in sorted maps until a threshold count is reached. Counters, maps
 * and pending lists are fields kept across connections, so each phase relies on earlier messages
 * having set them.
 */
package com.zenvevan;

import com.Design.Design;
import com.Design.OutputFrame;
import com.talvora.EdgePathSerial;
import com.talvora.Serial;
import com.talvora.SerialAck;
import com.talvora.SerialCsma;

import java.io.FileInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ServerReceive extends Thread{
	/**
	 * Deserialization filter set on every incoming stream. It accepts classes in java.lang,
	 * TreeMap, TreeSet and the com.talvora package and rejects any other class. A rejected class
	 * makes readObject throw, and the loop's catch then drops that connection.
	 */
	private static final ObjectInputFilter RECEIVED_TYPES = ObjectInputFilter.Config.createFilter(
			"java.lang.*;java.util.TreeMap;java.util.TreeSet;com.talvora.*;!*");
	/**
	 * Static, so this count of buffered data messages is shared by every ServerReceive in the
	 * process, while the limit thresholdInt belongs to each instance.
	 */
	static int threshold = 0;
      /**
       * Static count of buffered acknowledgements at the edge node, shared across instances like
       * threshold and compared with thresholdInt.
       */
      static int thresholdAck = 0;
      LinkWeight linkWeightObj = new LinkWeight();
     /**
      * Data messages held at the edge node, keyed by arrival rate, each with the record
      * "source:edge:dest:path:content:rate"; TreeMap order sends the lowest rate out first.
      */
     public  TreeMap arrivalMap = new TreeMap();
     /**
      * Maps the length of each RNei reply's neighbour text to the node that replied, so lastKey
      * gives the neighbour with the longest list.
      */
     TreeMap EdgeNei =new TreeMap();
      /**
       * This node's neighbours other than the chosen edge, one per line, passed to
       * calculateWeight; emptied on each Neighbour message.
       */
      String listNeigh ="";
      Vector filter = new Vector();
      int portNum = 0;
      /**
       * Number of Response messages handled since the last Neighbour message; compared with
       * nei_tree.size()-1 to spot the last expected reply.
       */
      int count = 0;
      String source = "";
      ServerSocket serverSocket = null;
      /**
       * Starts as the path that calculateWeight gives at the node that began the search; each
       * EdgePathSerial extends it, and it is shown in jTextAreaPath.
       */
      public String linkPath = "";
     public String message="";
      Socket socket = null;
      TreeMap edgeMap=new TreeMap();
      /**
       * Acknowledgements buffered at the edge node, keyed by serviceRate; a later acknowledgement
       * with the same rate replaces the earlier one.
       */
      TreeMap edgeAck=new TreeMap();
      ObjectOutputStream objectOutputStream = null;
      Receiver  receiver=null;
      StringTokenizer stringTokenizer=null;
      String nodeName=null;
      /**
       * Response replies, from the length of the replier's neighbour text to the replier's name;
       * cleared on each Neighbour message.
       */
      TreeMap neighbour = new TreeMap();
      TreeMap nodeDetails = new TreeMap();
      public String edge="aa";
      /**
       * The Serial held while RNei replies are awaited; its neighbour set grows into the visited
       * set that is passed on to the next edge.
       */
      public Serial edgeSerial=null;
      /**
       * Neighbours asked with EdgeN that have not answered yet, one name per line; it becomes
       * empty as their RNei replies arrive.
       */
      public String tempSource="";
      Properties properties;
      FileInputStream fileInputStream;
      int thresholdInt;
      /**
       * Reads the buffering threshold from the key "threshold" in threshold.properties in the
       * working directory. If the file or the number cannot be read, the exception is only printed
       * and thresholdInt stays 0. Because threshold and thresholdAck also start at 0, the edge
       * then sends on the first message at once.
       */
      public ServerReceive(String portnum,Receiver receiver,String nodeName)
      {
            try
            {
                  
                  portNum = Integer.parseInt(portnum);
                  this.nodeName=nodeName.trim();
                  this.receiver=receiver; 
                  properties= new Properties();
                  fileInputStream=new FileInputStream("threshold.properties");
                  properties.load(fileInputStream);
                  thresholdInt=Integer.parseInt(properties.getProperty("threshold"));
            }
            catch(Exception e)
            {
              e.printStackTrace();
            }
            // The thread starts even when the properties could not be read, using whatever fields
            // were set before the failure.
            start();
      }
      /**
       * Binds the listening port once; if that fails the thread ends without accepting anything.
       * Each connection is then handled in turn on this one thread, so a sleep or a modal dialog
       * in any branch delays every later connection.
       */
      public void run()
      {
            
            try
            {
                  serverSocket = new ServerSocket(portNum);
                  }
                        catch(Exception e)
                        {
                              e.printStackTrace();
                              return;
                        }

                        while(true)
                        {
                              try
                        {
                              // The socket field is replaced here and again by each SocketSend
                              // call made while this message is handled.
                              socket = serverSocket.accept();
                              ObjectInputStream objectInputStream = new ObjectInputStream(socket.getInputStream());
                              objectInputStream.setObjectInputFilter(RECEIVED_TYPES);
                              // Exactly one object is read from each connection.
                              Object receivedObj=objectInputStream.readObject();
                              
                              // The branches are separate ifs tested in order against toString or
                              // the type, so an object whose text holds several keywords runs
                              // every matching branch.
                              if(receivedObj.toString().contains("Neighbour"))
                              {
                                    // temp[1], the part after the first dash, travels through the
                                    // reply and Response messages and becomes the second argument
                                    // of the Serial built in the Response branch.
                                    String temp[]=receivedObj.toString().split("-");
                                    // Resets the round's state so that the Response branch counts
                                    // and ranks only the replies to this request.
                                    count=0; listNeigh=""; neighbour.clear();
                                    String neighbours = Design.NeighbourjTextArea.getText();
                                    // Each line of the neighbour text area names one neighbour.
                                    stringTokenizer=new StringTokenizer(neighbours,"\n");
                                    while(stringTokenizer.hasMoreTokens())
                                    {String node=stringTokenizer.nextToken();
                                    
                                    // The curd value is split on ':' and passed as port then host,
                                    // matching SocketSend's parameter order. If the lookup yields
                                    // null, toString throws a NullPointerException and the catch
                                    // below abandons the rest of this message.
                                    String neigh[]=receiver.curd.get(node.trim()).toString().split(":");
                                    objectOutputStream=SocketSend(neigh[0],neigh[1]);
                                    objectOutputStream.writeObject("reply:"+nodeName+":"+temp[1]);
                                    }
                              }
                              // Message format is "reply:<sender>:<token>"; the sender gets back
                              // this node's full neighbour text, its name, the length of that text
                              // and the token.
                              if(receivedObj.toString().contains("reply"))
                              {
                                    stringTokenizer=new StringTokenizer(receivedObj.toString(),":");
                                    stringTokenizer.nextToken();
                                    String node=stringTokenizer.nextToken();
                                    
                                    String nei[]=receiver.curd.get(node.trim()).toString().split(":");
                                    objectOutputStream=SocketSend(nei[0],nei[1]);
                                    // Fields are joined by dashes, so node names must hold no '-'
                                    // or the indices read by the Response branch shift.
                                    objectOutputStream.writeObject("Response"+"-"+Design.NeighbourjTextArea.getText()+"-"+nodeName+"-"+Design.NeighbourjTextArea.getText().length()+"-"+stringTokenizer.nextToken());
                              }
                              if(receivedObj.toString().contains("Response"))
                              {String temp1[]=receivedObj.toString().split("-");
                              
                              // Keyed by length, so when two repliers have lists of equal length
                              // only the later one is kept.
                              neighbour.put(Integer.parseInt(temp1[3]),temp1[2]);
                              nodeDetails.put(temp1[2],temp1[1]);  
                              
                             // count starts at 0 and rises after each Response, so this holds on
                             // reply number nei_tree.size(); with 3 neighbours it fires on the
                             // third reply.
                             if((receiver.nei_tree.size()-1)==count)
                             {
                             // The replier with the longest neighbour text becomes the edge; for
                             // example, lengths 6 from B and 9 from C choose C.
                             edge = neighbour.get(neighbour.lastKey()).toString();
                             String edgehp[]=receiver.curd.get(edge.trim()).toString().split(":");
                             StringTokenizer stringTokenizer=new StringTokenizer(Design.NeighbourjTextArea.getText(),"\n");
                             while(stringTokenizer.hasMoreTokens())
                             {
                            	String node=stringTokenizer.nextToken();
                            	// Leaves out the chosen edge so that calculateWeight gets only the
                            	// other neighbours.
                            	if(!node.trim().equals(edge.trim())){
                               	listNeigh += node + "\n";
                            	}
                             }
                            
                             TreeMap link =  linkWeightObj.calculateWeight(nodeName, listNeigh, edge);
                             System.out.println("Source Path"+link); 
                             // The value under the lowest key of the returned map becomes this
                             // node's starting path.
                             linkPath = link.get(link.firstKey()).toString();
                             objectOutputStream=SocketSend(edgehp[0],edgehp[1]);
                             // The visited set sent to the edge is this node's neighbours plus
                             // this node itself, so the edge does not ask them again.
                             TreeSet filter= new TreeSet(this.receiver.nei_tree);
                             filter.add(nodeName);
                             Serial nodeserial = new Serial(nodeName,temp1[4],filter);
                             objectOutputStream.writeObject(nodeserial); 
                             
                             
                             }
                             
                             // Incremented after the check, which is why the check compares with
                             // size minus one.
                             count++; 
                              }
                             
                              // A search request reaching a node. If the destination is in this
                              // node's neighbour text, the last path piece is worked out here.
                              // Otherwise the request is held and every unvisited neighbour is
                              // asked for its list.
                              if(receivedObj instanceof Serial)
                              {
                            	  Serial receivedNeighboursDetail = (Serial)receivedObj;
                            	  TreeSet nei_tree= receivedNeighboursDetail.neighbour;
                            	  String destNode= receivedNeighboursDetail.dest;
                            	  this.source = receivedNeighboursDetail.source;
                            	  String nodeNeighbours = Design.NeighbourjTextArea.getText();
                            	  // This is a substring test on the raw text, not a comparison
                            	  // line by line.
                            	  if(!nodeNeighbours.contains(destNode)){
                            	  // Kept so that the RNei branch can send it on once all replies
                            	  // are in.
                            	  edgeSerial=receivedNeighboursDetail;
                            	  stringTokenizer=new StringTokenizer(nodeNeighbours,"\n");
                                while(stringTokenizer.hasMoreTokens())
                                {String node=stringTokenizer.nextToken();
                                if(!nei_tree.contains(node.trim())){
                                // Each asked neighbour is recorded in tempSource so that RNei can
                                // tell when all have answered. If every neighbour is already
                                // visited, no EdgeN is sent and the request goes no further.
                                tempSource+=node.trim()+"\n";
                                String neigh[]=receiver.curd.get(node.trim()).toString().split(":");
                                objectOutputStream=SocketSend(neigh[0],neigh[1]);
                                objectOutputStream.writeObject("EdgeN:"+nodeName+":"+destNode);
                                }
                                } 
                            	  }
                            	  
                                else
                            	  {
                            		  String nodeList = "";
                            		  StringTokenizer stringTokenizer=new StringTokenizer(Design.NeighbourjTextArea.getText(),"\n");
                            		  while(stringTokenizer.hasMoreTokens())
                                      {
                            			String node=stringTokenizer.nextToken();
                                      	// Only neighbours that are neither the destination nor
                                      	// already visited go into the list for calculateWeight.
                                      	if(!node.trim().equals(destNode.trim()) && !nei_tree.contains(node.trim())){
                                         	nodeList += node + "\n";
                                      	}
                                       }
                            		  TreeMap link =  linkWeightObj.calculateWeight(nodeName, nodeList, destNode);
                            		  // The finished path piece goes to the search's source named
                            		  // in the Serial, not to the node that sent the Serial.
                            		  String nodeIP[]=receiver.curd.get(source.trim()).toString().split(":");
                                      objectOutputStream=SocketSend(nodeIP[0],nodeIP[1]);
                                      EdgePathSerial path = new EdgePathSerial(link);
                                      objectOutputStream.writeObject(path);
                            	  }
                                }
                              // Message format is "EdgeN:<asker>:<dest>"; the dest token is
                              // skipped and the asker gets an RNei reply shaped like a Response
                              // without the token.
                              if(receivedObj.toString().contains("EdgeN"))
                              {
                            	  
                            	  stringTokenizer=new StringTokenizer(receivedObj.toString(),":");
                                  stringTokenizer.nextToken();
                                  String node=stringTokenizer.nextToken();
                                  stringTokenizer.nextToken();
                                  String nei[]=receiver.curd.get(node.trim()).toString().split(":");
                                  objectOutputStream=SocketSend(nei[0],nei[1]);
                                  objectOutputStream.writeObject("RNei "+"-"+Design.NeighbourjTextArea.getText()+"-"+nodeName+"-"+Design.NeighbourjTextArea.getText().length());
                                
                              }
                              if(receivedObj.toString().contains("RNei"))
                              {String neighSiz[]=receivedObj.toString().split("-");
                              EdgeNei.put(Integer.parseInt(neighSiz[3].trim()),neighSiz[2].trim());
                              // Removes the replier from the pending list; once every asked
                              // neighbour has answered, the text is empty.
                              tempSource=tempSource.replace(neighSiz[2].trim()+"\n","");
                              if(tempSource.equals(""))
                              {
                            	  // Among all RNei replies recorded, the replier with the longest
                            	  // list is the next edge.
                            	  String nextEdge=EdgeNei.get(EdgeNei.lastKey()).toString();
                            	  String nodeList="";
                            	  StringTokenizer stringTokenizer=new StringTokenizer(Design.NeighbourjTextArea.getText(),"\n");
                            	  while(stringTokenizer.hasMoreTokens())
                            	  {
                            		  // Each neighbour is checked against the visited set before
                            		  // it is added, so the list passed to calculateWeight holds
                            		  // only neighbours not seen earlier in the search.
                            		  String node=stringTokenizer.nextToken().trim();
                            		  if(!node.equals(nextEdge) && !edgeSerial.neighbour.contains(node)){
                            			  nodeList += node + "\n";
                            		  }
                            		  edgeSerial.neighbour.add(node);
                            	  }
                            	  // Adding this node as well keeps the next edge from asking it
                            	  // again.
                            	  edgeSerial.neighbour.add(nodeName);
                            	  TreeMap link =  linkWeightObj.calculateWeight(nodeName, nodeList, nextEdge);
                            	  String nodeIP[]=receiver.curd.get(edgeSerial.source.trim()).toString().split(":");
                            	  // The path piece goes back to the search's source, then the
                            	  // enlarged Serial goes to the next edge, which repeats the
                            	  // Serial branch.
                            	  objectOutputStream=SocketSend(nodeIP[0],nodeIP[1]);
                            	  objectOutputStream.writeObject(new EdgePathSerial(link));
                            	  String edgehp[]=receiver.curd.get(nextEdge).toString().split(":");
                            	  objectOutputStream=SocketSend(edgehp[0],edgehp[1]);
                            	  objectOutputStream.writeObject(edgeSerial);
                              }
                              
                              }
                              
                              if(receivedObj instanceof SerialAck)
                              {SerialAck edgeAckObject=(SerialAck)receivedObj;
                              // An acknowledgement travels from the destination back along the
                              // data path toward the source.
                              String sourcePath=edgeAckObject.source.trim();
                              String edge=edgeAckObject.edge.trim();
                              String dest=edgeAckObject.dest.trim();
                              String dataPath=edgeAckObject.dataPath.trim();
                              String inter="";
                              String dataPaths[]=dataPath.split("-");
                              String fromNode = edgeAckObject.nodeInter;
                              double serviceRate=edgeAckObject.serviceRate;
                              // the hop before this node on the path is where the acknowledgement goes next
                              for (int i = (dataPaths.length-1); i >= 0; i--) {
                                    String eachPath = dataPaths[i].trim();
                                   
                                    // The source check leaves inter empty at the source, which
                                    // only shows a dialog.
                                    if(eachPath.equals(nodeName) && !eachPath.equals(sourcePath))
                                    {
                                          i=i-1;
                                          inter=dataPaths[i].trim();
                                    break;
                                    }
                                  
                                  }
                              System.out.println("Next Node...."+inter);
                              // At the edge, acknowledgements are buffered until thresholdAck
                              // reaches thresholdInt, and then all held ones are sent back
                              // together.
                              if(nodeName.equals(edge))
                              {		
                            	  JOptionPane.showMessageDialog(null, "Edge Path is"+dataPath+"   "+"Current Node"+nodeName+"From Node"+fromNode);
                            	 
                            	  // With thresholdInt 2, the first two acknowledgements are
                            	  // buffered as thresholdAck goes 0, 1, 2, and the third is added
                            	  // and releases all three. thresholdAck is not reset, so after
                            	  // that each acknowledgement is added and sent on its own.
                            	  if(this.thresholdAck==this.thresholdInt)
                            	  {
                            		  edgeAck.put(serviceRate, sourcePath+":"+edge+":"+dest+":"+dataPath);
                            		  // Sends the highest serviceRate first, taking lastKey until
                            		  // only the lowest is left; the block below sends that one.
                            		  while(edgeAck.size()!=1)
                                  	{
                            			  System.out.println("Ack From Edge ..."+edgeAck);
                                  	 // The stored record is "source:edge:dest:path", split back on
                                  	 // ':'.
                                  	 String edgeAckReceived[] = edgeAck.get(edgeAck.lastKey()).toString().split(":");
                                  	String acksourcePath=edgeAckReceived[0];
                                  	String ackedge=edgeAckReceived[1];
                                  String ackdest=edgeAckReceived[2];
                                  
                                  String ackdataPath=edgeAckReceived[3].trim();
                                  String ackdataPaths[]=ackdataPath.split("-");
                                  JOptionPane.showMessageDialog(null, acksourcePath+" "+"Edge via Acknowledgement "+edgeAck.lastKey());
                                  for (int i = (ackdataPaths.length-1); i >= 0; i--) {
                                        String eachPath = ackdataPaths[i].trim();
                                        System.out.println("split...."+eachPath);
                                        if(eachPath.equals(nodeName))
                                        {
                                              i=i-1;
                                              // inter is recomputed from each buffered
                                              // acknowledgement's own path.
                                              inter=ackdataPaths[i].trim();
                                           break;
                                        }
                                        }
                                  System.out.println("To inter"+inter);
                                  
                                  // Each released acknowledgement names this node as its sender
                                  // and carries the serviceRate of the acknowledgement just
                                  // received.
                                  SerialAck nodeAck= new SerialAck(acksourcePath,ackedge,ackdest,ackdataPath,nodeName,serviceRate);
                                  String neigh[]=receiver.curd.get(inter.trim()).toString().split(":");
                                  objectOutputStream =   SocketSend(neigh[0], neigh[1]);
                                  objectOutputStream.writeObject(nodeAck);
                                  edgeAck.remove(edgeAck.lastKey());
                                   	}
                            
                                  // Sending this last entry leaves edgeAck empty.
                                  if(edgeAck.size()==1)
                                  {
                                  	 String edgeAckReceived[] = edgeAck.get(edgeAck.firstKey()).toString().split(":");
                                  	String acksourcePath=edgeAckReceived[0];
                                  	String ackedge=edgeAckReceived[1];
                                  String ackdest=edgeAckReceived[2];
                                  
                                  String ackdataPath=edgeAckReceived[3].trim();
                                  String ackdataPaths[]=ackdataPath.split("-");
                                  JOptionPane.showMessageDialog(null, acksourcePath+" "+"Edge via Acknowledgement "+edgeAck.firstKey());
                                  	for (int i = (ackdataPaths.length-1); i >= 0; i--) {
                                        String eachPath = ackdataPaths[i].trim();
                                        System.out.println("split...."+eachPath);
                                        if(eachPath.equals(nodeName))
                                        {
                                              i=i-1;
                                              inter=ackdataPaths[i].trim();
                                           break;
                                        }
                                        }
                                 		System.out.println("To inter"+inter);
	                                  
	                                  SerialAck nodeAck= new SerialAck(acksourcePath,ackedge,ackdest,ackdataPath,nodeName,serviceRate);
	                                  String neigh[]=receiver.curd.get(inter.trim()).toString().split(":");
	                                  objectOutputStream =   SocketSend(neigh[0], neigh[1]);
	                                  objectOutputStream.writeObject(nodeAck);
	                                  edgeAck.remove(edgeAck.firstKey());
                                  }
                            	  }
                            	
                            
                            	  else
                            	  {
                            		  // Below the threshold the acknowledgement is only held and
                            		  // counted.
                            		  edgeAck.put(serviceRate, sourcePath+":"+edge+":"+dest+":"+dataPath);
                            		  this.thresholdAck++;
                            	  }
                              }
                              else if(nodeName.equals(sourcePath))
                              {
                            	  // At the source the acknowledgement stops and is only shown.
                            	  JOptionPane.showMessageDialog(null, "Path is"+dataPath+"   "+"Current Node"+nodeName+"From Node"+fromNode);
                              }
                              else
                              {
                            	  JOptionPane.showMessageDialog(null, "Path is"+dataPath+"   "+"Current Node"+nodeName+"From Node"+fromNode);
                            	  
                            	  // An intermediate node sends a new acknowledgement naming itself
                            	  // as the sender to the hop before it.
                            	  SerialAck nodeAck = new SerialAck(sourcePath, edge, dest, dataPath,nodeName,serviceRate);
                            	  String neigh[]=receiver.curd.get(inter.trim()).toString().split(":");
                            	  objectOutputStream =   SocketSend(neigh[0], neigh[1]);
                            	  objectOutputStream.writeObject(nodeAck);
                              }
                              }
                              if(receivedObj instanceof EdgePathSerial)
                              {
                            	  String reducedPath="";
                      			TreeMap newPer = new TreeMap();
                      			EdgePathSerial path = (EdgePathSerial)receivedObj;
                                    // Only the entry under the lowest key of the received map is
                                    // used.
                                    TreeMap per = path.path;
                                  System.out.println("Edge Path"+per);
                                  
                                  // append the received path without its first node, which already ends linkPath
                                  String newper[] = per.get(per.firstKey()).toString().split("-");
                                  // For example, A-B-C-D gives B-C-D, A-B gives B, and a lone A
                                  // gives an empty string, which leaves linkPath ending in a dash.
                                  for(int itr = 0; itr<newper.length; itr++ ){
                         		  if(itr!=0 && itr!=newper.length-1 && itr!=1)
                         		  {
                         			  reducedPath += "-"+newper[itr];
                         		  }
                         		  else if (itr==1 && itr!=newper.length-1 )
                         		  {
                         			  reducedPath +=  newper[itr];
                         		  }
                         		  else if( itr== newper.length-1 && newper.length!=2)
                         		  {
                         			  reducedPath += "-"+newper[itr];
                         		  }
                         		else if( newper.length==2 && itr!=0)
                         		  {
                         			  reducedPath +=  newper[itr];
                         		  }
                         	}
                                  this.linkPath = this.linkPath +"-"+reducedPath;
                                  // The extended path replaces the text shown in jTextAreaPath.
                                  Design.jTextAreaPath.setText(this.linkPath);
                              }
                             
                              
                              if(receivedObj instanceof SerialCsma)
                              {
                            	  SerialCsma nodeService = (SerialCsma)receivedObj;
                                  String nextNode = "";
                                  String sourcePath = nodeService.source;
                                  String edge = nodeService.edge;
                                  String dest = nodeService.dest;
                                  String dataPath = nodeService.dataPath;
                                  String content = nodeService.content.trim();
                                  int arrivalRate=nodeService.arrivalRate;
                                  // The route arrives as node names joined by dashes.
                                  String dataPaths[]=dataPath.split("-");
                                 
                                  // The loop stops before the last index so that i+1 stays in
                                  // range; if the scan meets dest before this node, nextNode is
                                  // set to this node.
                                  for (int i = 0; i < dataPaths.length-1; i++) {
                                        String eachPath = dataPaths[i].trim();
                                       
                                        if(eachPath.equals(nodeName.trim()) && !eachPath.equals(dest.trim()))
                                        {
                                             i=i+1;
                                             nextNode=dataPaths[i].trim();
                                        break;
                                        
                                        }
                                        else if(eachPath.equals(dest.trim()))
                                        {
                                        	nextNode = nodeName;
                                        }
                                      
                                      }
                                  
                                  // At the destination the message is shown and an acknowledgement
                                  // starts back toward the source.
                                  if(nodeName.trim().equals(dest))
                                  {
                                	  String next_hop = "";
                                	  message=content.trim();
                                	  Random random = new Random();
                                	  // The service rate is arrival rate plus message length plus
                                	  // a random fraction, divided by the hop count. For example,
                                	  // rate 40, "hello" and 0.3 over A-B-C-D give 45.3/3 = 15.1.
                                	  // A one-node path divides by zero and gives Infinity.
                                	  double serviceRate=((arrivalRate+message.length()+random.nextDouble())/(dataPaths.length-1));
                                	  System.out.println("**************");
                                	  System.out.println(message);
                                	  System.out.println(serviceRate);
                                	  System.out.println("**************");
                                	
                                      JOptionPane.showMessageDialog(null, "You have received a message from "+ sourcePath );
                                      
                                      OutputFrame out=new OutputFrame();
                                      out.Output();
                                      out.contentTex.setText(this.message); 
                                      SerialAck nodeAck= new SerialAck(sourcePath,edge,dest,dataPath,nodeName,serviceRate);
                                      // Scans from the end for this node and takes the node before
                                      // it, the first hop back.
                                      for (int i = (dataPaths.length-1); i >= 0; i--) {
                                          String eachPath = dataPaths[i].trim();
                                          System.out.println("split...."+eachPath);
                                          if(eachPath.equals(nodeName))
                                          {
                                                i=i-1;
                                                next_hop=dataPaths[i].trim();
                                             break;
                                          }
                                          }
                                      System.out.println("ToAck.."+next_hop);
                                      String neigh[]=receiver.curd.get(next_hop.trim()).toString().split(":");
                                      objectOutputStream =   SocketSend(neigh[0], neigh[1]);
                                      objectOutputStream.writeObject(nodeAck);
                                  }
                                  else
                                  {
                                	  // At the edge, the arrival rate is first raised until no
                                	  // held message uses it, so entries never overwrite each
                                	  // other. For example, with 50 and 51 held, a new 50 becomes
                                	  // 52, and the record stores the raised rate.
                                	  if(nodeName.equals(edge))
                                      {
                                    	  while(arrivalMap.containsKey(arrivalRate)) arrivalRate++;
                                    	  // With thresholdInt 2, two messages are held as
                                    	  // threshold goes 0, 1, 2, and the third releases all
                                    	  // three. threshold is not reset, so later messages each
                                    	  // pass straight through.
                                    	  if(this.threshold==this.thresholdInt)
                                    	  {
                                    		  arrivalMap.put(arrivalRate,sourcePath+":"+edge+":"+dest+":"+dataPath+":"+content+":"+arrivalRate);
                                    	   System.out.println("ARRIVAL RATE"+arrivalMap);
                                    	  // Sends the lowest arrival rate first, taking firstKey
                                    	  // until one entry remains.
                                    	  while(!(arrivalMap.size()==1))
                                    	  {
                                    		  String arrivalValueArray = arrivalMap.firstKey().toString();
                                    		  // The record splits on ':' into source, edge, dest,
                                    		  // path, content and rate, so the content must hold
                                    		  // no colon for index 5 to be the rate.
                                    		  String arrivalValueArrays[] = arrivalMap.get(arrivalMap.firstKey()).toString().split(":");
                                    		 
                                    		 
                                    		  String sourcePath1=arrivalValueArrays[0];
                                    		  String edge1=arrivalValueArrays[1];
                                    		  String dest1=arrivalValueArrays[2];
                                    		  String dataPath1=arrivalValueArrays[3].trim();
                                    		  String dataPaths1[]=dataPath1.split("-");
                                    		 
                                    		  String content1=arrivalValueArrays[4].trim();
                                    		  
                                    		  int arrivalRate1 =Integer.parseInt(arrivalValueArrays[5]);
                                    		  // Waits Design.ArrivalRate() milliseconds and adds
                                    		  // that delay to the rate sent onward; held messages
                                    		  // wait one after another on this thread.
                                    		  int sleep=Design.ArrivalRate();
                                    		  Thread.sleep(sleep);
                                    		  int arrivalRate2=arrivalRate1+sleep;
                                    	
                                    		  JOptionPane.showMessageDialog(null, sourcePath1+" "+"Edge via Data Transfer "+arrivalValueArray);
                                    				    		  
                                    		
                                      // Unlike the earlier scan, this one runs to the last index;
                                      // the next hop is the entry after this node on the message's
                                      // own path.
                                      for (int i = 0; i < dataPaths1.length; i++) {
                                    	  String eachPath = dataPaths1[i].trim();
                            			
                                            if(dataPaths1[i].equals(nodeName) && !dataPaths1[i].equals(dest1))
                                            {
                                                  i=i+1;
                                                  nextNode=dataPaths1[i].trim();
                                            break;
                                            }
                                            else if(eachPath.trim().equals(dest1.trim()))
                                            {
                                            	nextNode = nodeName;
                                            }
                                          
                                          }
                                      
                            			// The forwarded message carries the increased rate.
                            			SerialCsma nodeServiceQos=new SerialCsma(sourcePath1,edge1,dest1,dataPath1,content1,arrivalRate2);
                            			
                            			String neigh[]=receiver.curd.get(nextNode.trim()).toString().split(":");
                                      objectOutputStream =   SocketSend(neigh[0], neigh[1]);
                                     objectOutputStream.writeObject(nodeServiceQos);
                                      
                                      System.out.println(arrivalValueArray);
                                      arrivalMap.remove(arrivalMap.firstKey());
                                    	  }
                                    	  // Sends the last held message, which leaves arrivalMap
                                    	  // empty.
                                    	  if(arrivalMap.size()==1)
                                    	  {
                                    		  String arrivalValueArray = arrivalMap.firstKey().toString();
                                    		  String arrivalValueArrays[] = arrivalMap.get(arrivalMap.firstKey()).toString().split(":");
                                    		  
                                    		  
                                    		  String sourcePath1=arrivalValueArrays[0];
                                    		  String edge1=arrivalValueArrays[1];
                                    		  String dest1=arrivalValueArrays[2];
                                    		  String dataPath1=arrivalValueArrays[3].trim();
                                    		  String dataPaths1[]=dataPath1.split("-");
                                    		 
                                    		  String content1=arrivalValueArrays[4].trim();
                                    		  int arrivalRate1 =Integer.parseInt(arrivalValueArrays[5]);
                                    		  int sleep=Design.ArrivalRate();
                                    		  Thread.sleep(sleep);
                                    		  int arrivalRate2=arrivalRate1+sleep;        
                                    		  
                                    		
                                          for (int i = 0; i < dataPaths1.length; i++) {
                                        	  String eachPath = dataPaths1[i].trim();
                                				
                                                if(dataPaths1[i].equals(nodeName) && !dataPaths1[i].equals(dest1))
                                                {
                                                      i=i+1;
                                                      nextNode=dataPaths1[i].trim();
                                                break;
                                                }
                                                else if(eachPath.trim().equals(dest1.trim()))
                                                {
                                                	nextNode = nodeName;
                                                }
                                              
                                              }
                                          JOptionPane.showMessageDialog(null, sourcePath1+" "+"Edge via Data Transfer "+arrivalValueArray);
                                          SerialCsma nodeServiceQos=new SerialCsma(sourcePath1,edge1,dest1,dataPath1,content1,arrivalRate2);
                                          
                                          String neigh[]=receiver.curd.get(nextNode.trim()).toString().split(":");
                                          objectOutputStream =   SocketSend(neigh[0], neigh[1]);
                                          objectOutputStream.writeObject(nodeServiceQos);
                                        
                                          System.out.println(arrivalValueArray);
                                          arrivalMap.remove(arrivalMap.firstKey());
                                    	  }
                                    	  
                                    	  }
                                    	  else
                                    	  {
                                    		  // Below the threshold the message is only held and
                                    		  // counted.
                                    		  arrivalMap.put(arrivalRate,sourcePath+":"+edge+":"+dest+":"+dataPath+":"+content+":"+arrivalRate);
                                    		 
                                    		  this.threshold++;
                                    	  }  
                                          
                                      }
                                	  else
                                	  {
                                		  // Other nodes wait Design.ArrivalRate() milliseconds,
                                		  // add that delay to the arrival rate and send the
                                		  // message to the next hop found above.
                                		  int Qos=Design.ArrivalRate();
                                		  Thread.sleep(Qos);
                                		  int arrivalRate2=arrivalRate+Qos;
                                		  System.out.println("INTEREEEEEEEEEEEEEEEEEEEEEEEEEEEE");
                                		  System.out.println(content);
                                		  System.out.println("INTEREEEEEEEEEEEEEEEEEEEEEEEEEEEE");
                                		  SerialCsma nodeServiceQos2 = new SerialCsma(sourcePath,edge,dest,dataPath,content,arrivalRate2);
                                		  
                                		  
                                		  String secondPath[] = receiver.curd.get(nextNode.trim()).toString().split(":");
                                		  objectOutputStream =   SocketSend(secondPath[0],secondPath[1]);  
                                		  objectOutputStream.writeObject(nodeServiceQos2);
                                		
                                	  }
                                	
                                  }
                              }
                        
                        }
                        catch(Exception e)
                        {
                              // Any failure while handling one connection, including a null stream
                              // from SocketSend, is printed, and the loop goes back to accept.
                              e.printStackTrace();
                        }
                              
                        }
           
      }
      
      /**
       * Opens a new connection for every send, taking the port first and the host second. The
       * socket and stream are stored in the shared fields and also returned. On failure it returns
       * null, so the caller's writeObject throws and run's catch ends that message's handling.
       */
      public ObjectOutputStream   SocketSend( String portNum1 ,String ipAddr1)
   {
         
         try
         {
               socket = new Socket(ipAddr1, Integer.parseInt(portNum1));
               objectOutputStream =   new ObjectOutputStream(socket.getOutputStream());
               
         }
         catch(Exception e)
         {
               e.printStackTrace();
               objectOutputStream = null;
          }
         
         return objectOutputStream;
   }

}

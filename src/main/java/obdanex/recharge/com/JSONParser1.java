package obdanex.recharge.com;

public class JSONParser1 extends JSONParser {
}

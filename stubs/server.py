"""Stand-in for the salon service and the log store, on 127.0.0.1:443."""
import json, ssl
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl, urlsplit

VERSIONS = {("lavipeditumManager", "common"): {"versionName": "1.2.0"}}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qsl(url.query)
        body = b""
        if url.path.endswith("/track"):
            print("track " + "&".join(k + "=" + v for k, v in query), flush=True)
        else:
            args = dict(query)
            found = VERSIONS.get((args.get("product"), args.get("channel")))
            body = json.dumps({"code": 200, "result": found} if found else {"code": 404, "msg": "not listed"}).encode()
        self.send_response(200)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


server = HTTPServer(("127.0.0.1", 443), Handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain("target/stub.pem")
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()

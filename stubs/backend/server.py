# Stand-in for the app's own server, which can't be had: a small working replacement written from the
# app's Retrofit interfaces (component/network/api) and model classes. Python 3 standard library only.
# State lives in memory, seeded from data.json at start. Start: python3 stubs/backend/server.py [--port N]
# (default 8765, env BACKEND_PORT). Test-only admin paths: POST /test/expire-tokens[?seconds=N],
# POST /test/default-app?appId=N (app of requests that name none), POST /test/chat-reply?conversationId=..&body=..,
# POST /test/chat-typing?conversationId=.. (the other side types),
# GET /test/outbox (e-mails sent), GET /test/state?key=.. (one list of the state), POST /test/reset.
import copy, datetime as dt, json, os, re, struct, sys, threading, time, uuid, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DAY, HOUR, MIN = 86400000, 3600000, 60000
TYPING_MS = 5000  # how long a PUT Chat/IsTyping counts as typing
PAY_KEY = 'b61ed4f9-e4aa-4350-9c69-68316e4cc2b9'
BLOCK = {'TRIAL_EXPIRED': 'ERROR_TRIAL_PERIOD_IS_EXPIRED', 'FEE_UNPAID': 'ERROR_MONTHLY_FEE_IS_EXPIRED',
         'STOPPED': 'ERROR_APPLICATION_IS_STOPPED'}
LOCK = threading.RLock()
S = {}  # the state


class ApiError(Exception):
    def __init__(self, code, message, error=None):
        super().__init__(message)
        self.code, self.message, self.error = code, message, error or message


def now_ms():
    return int(time.time() * 1000)


def midnight(ms=None):
    ms = now_ms() if ms is None else ms
    return ms - ms % DAY


def text_date(ms):
    return dt.datetime.utcfromtimestamp(ms / 1000).strftime('%Y-%m-%d %H:%M')


def iso_local(ms):
    return dt.datetime.utcfromtimestamp(ms / 1000).strftime('%Y-%m-%dT%H:%M:%S')


def parse_local(s):
    s = str(s).replace('Z', '')[:19]
    fmt = '%Y-%m-%dT%H:%M:%S' if 'T' in s else '%Y-%m-%d'
    d = dt.datetime.strptime(s if len(s) != 16 else s + ':00', fmt)
    return int(d.replace(tzinfo=dt.timezone.utc).timestamp() * 1000)


def out(x):
    """A copy without the internal keys (those starting with '_')."""
    if isinstance(x, dict):
        return {k: out(v) for k, v in x.items() if not k.startswith('_')}
    if isinstance(x, list):
        return [out(v) for v in x]
    return x


def next_id(kind):
    S['ids'][kind] = S['ids'].get(kind, 0) + 1
    return S['ids'][kind]


def find(lst, **kw):
    for it in S[lst]:
        if all(it.get(k) == v for k, v in kw.items()):
            return it
    return None


def need(item, msg):
    if item is None:
        raise ApiError(400, msg)
    return item


def to_int(v, default=None):
    try:
        return int(v)
    except (TypeError, ValueError):
        return default


def page(items, cursor, key='id', size=10):
    """Items after the one whose key equals cursor, as PaginationResponse {data, isLast}."""
    start = 0
    if cursor is not None:
        idx = [i for i, it in enumerate(items) if str(it[key]) == str(cursor)]
        start = idx[0] + 1 if idx else 0
    chunk = items[start:start + size]
    return {'data': chunk, 'isLast': start + size >= len(items)}


# ---------------------------------------------------------------- seed
def seed():
    with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
        d = json.load(f)
    S.clear()
    S.update(d)
    S['ids'] = {}
    for k in ('categories', 'products', 'bookingCategories', 'services', 'events', 'albums', 'albumFiles', 'feed', 'coupons'):
        for it in S[k]:
            it['_app'] = it.pop('appId', d['defaultAppId'])
    apps = {a['id']: a for a in d['apps']}
    base = apps[d['defaultAppId']]
    for a in d['apps']:
        if a is base:
            continue
        a.setdefault('menu', copy.deepcopy(base['menu']))
        cfg = copy.deepcopy(base['config'])
        cfg.update(a.get('config', {}))
        a['config'] = cfg
        a.setdefault('details', copy.deepcopy(base['details']))
        a.setdefault('loginTypes', copy.deepcopy(base['loginTypes']))
    S['apps'] = apps
    S.update(tokens={}, refresh={}, devices={}, settings={}, locations=[], reports=[], answers=[], outbox=[],
             uploads={}, typing={}, lifetime=d.get('tokenLifetimeSeconds', 3600), defaultApp=d['defaultAppId'])
    t0, today = now_ms(), midnight()
    for e in S['events']:
        e['startDate'] = today + e['_inDays'] * DAY + e['_hour'] * HOUR
        e['endDate'] = e['startDate'] + e['_hours'] * HOUR
    for f in S['feed']:
        f['_created'] = t0 - f['_daysAgo'] * DAY - f['id'] * MIN
        f.setdefault('attachments', [])
    for c in S['comments']:
        c['_created'] = t0 - c['_daysAgo'] * DAY + c['id'] * MIN
    for m in S['messages']:
        m['createdDate'] = t0 - m['_minutesAgo'] * MIN
        m['randomId'] = str(uuid.uuid4())
    for u in S['users']:
        u.setdefault('_settings', None)
    for c in S['conversations']:
        c['_app'] = find('users', id=c['_clientIds'][0])['appId']
    for k in ('users', 'products', 'feed', 'comments', 'messages', 'events', 'albumFiles', 'services'):
        S['ids'][k] = max([it['id'] for it in S[k]] or [0])
    S['ids']['attachments'] = 100
    S['wishList'], S['bookingList'], S['purchaseList'] = [], [], []
    for w in d['wishes']:
        S['wishList'].append({'id': next_id('wish'), '_userId': w['_userId'], '_productId': w['_productId']})
    for b in d['bookings']:
        user = find('users', id=b['_userId'])
        start = today + b['_inDays'] * DAY + b['_hour'] * HOUR
        create_booking(user, user['appId'], {'comment': b.get('comment'), 'paymentInfo': {'type': '0', 'currencyId': 1, 'isFull': True},
                                             'bookings': [{'serviceId': sid, 'staffId': b['_staffId'], 'time': iso_local(start)} for sid in b['_serviceIds']]})
    for p in d['purchases']:
        user = find('users', id=p['_userId'])
        pr = create_purchase(user, user['appId'], {'products': [{'id': i, 'count': 1} for i in p['_productIds']], 'paymentType': p['paymentType'],
                                                   'comment': p.get('comment'), 'delivery': {'deliveryType': '0'}, 'paymentProvider': -1})
        find('purchaseList', id=pr['purchaseId'])['createdDate'] = text_date(t0 - p['_daysAgo'] * DAY)


# ---------------------------------------------------------------- accounts and tokens
def issue_tokens(user):
    a, r = uuid.uuid4().hex, uuid.uuid4().hex
    S['tokens'][a] = {'userId': user['id'], 'exp': time.time() + S['lifetime']}
    S['refresh'][r] = user['id']
    return {'access_token': a, 'refresh_token': r}


def full_name(u):
    return ' '.join(x for x in (u.get('firstName'), u.get('lastName')) if x) or u.get('email') or ''


def default_settings(app_id):
    return {'showNotifications': True, 'language': 'ENGLISH', 'currencyId': S['apps'][app_id]['config']['currencies'][0]['id']}


def account_json(u):
    feeds = [f for f in S['feed'] if f.get('_ownerId') == u['id']]
    return {'id': u['id'], 'email': u.get('email'), 'firstName': u.get('firstName'), 'lastName': u.get('lastName'),
            'phoneNumber': u.get('phoneNumber'), 'imageName': u.get('imageName'), 'coverImageName': u.get('coverImageName'),
            'birthday': u.get('birthday'), 'gender': u.get('gender'), 'accountAddress': u.get('accountAddress'),
            'accountSettings': u.get('_settings') or default_settings(u['appId']),
            # the same GET read as AppProfile
            'backgroundImage': u.get('coverImageName'), 'address': u.get('accountAddress'),
            'amountOfFeeds': len(feeds), 'amountOfPurchases': len([p for p in S['purchaseList'] if p['_userId'] == u['id'] and not p.get('_bookingId') and not p.get('_deleted')]),
            'amountOfBookings': len([b for b in S['bookingList'] if b['_userId'] == u['id']]),
            'amountOfWishes': len([w for w in S['wishList'] if w['_userId'] == u['id']])}


def owner_json(owner_id, app_id):
    if owner_id:
        u = find('users', id=owner_id) or {}
        return 'CLIENT', {'id': owner_id, 'userName': full_name(u), 'imageName': u.get('imageName')}
    a = S['apps'][app_id]
    return 'APP', {'id': 0, 'userName': a['brandName'], 'imageName': a['config']['brand']['imageName']}


def member_json(uid, app_id):
    if uid:
        u = find('users', id=uid) or {}
        return {'id': uid, 'firstName': u.get('firstName'), 'lastName': u.get('lastName'), 'imageName': u.get('imageName'), 'memberType': '1'}
    a = S['apps'][app_id]
    return {'id': 0, 'firstName': a['brandName'], 'lastName': None, 'imageName': a['config']['brand']['imageName'], 'memberType': '0'}


# ---------------------------------------------------------------- shop
def currency(app_id, cid):
    cs = S['apps'][app_id]['config']['currencies']
    return next((c for c in cs if c['id'] == cid), cs[0])


def price_of(prices, cid):
    return next((p['value'] for p in prices if p['currencyId'] == cid), 0.0)


def product_json(p, user, deep=True):
    r = {'id': p['id'], 'name': p['name'], 'categoryName': (find('categories', id=p.get('_categoryId')) or {}).get('name'),
         'files': p.get('files', []), 'descriptions': p.get('descriptions', []), 'prices': p['prices'], 'discount': p.get('discount', 0),
         'dimensions': p.get('dimensions'), 'quantity': p.get('quantity'), 'isDeleted': p.get('isDeleted', False), 'count': 1,
         'components': [dict({'files': [], 'isVisible': True, 'componentQuantity': 1, 'selectedNotFreeCount': 0, 'selectedFreeCount': 0}, **c)
                        for c in p.get('components', [])],
         'isWished': bool(user and any(w['_userId'] == user['id'] and w['_productId'] == p['id'] for w in S['wishList']))}
    if deep:
        for k, key in (('_additional', 'additionalProducts'), ('_set', 'productsForSet')):
            r[key] = [product_json(find('products', id=i), user, False) for i in p.get(k, [])]
    return r


def coupon_for(app_id, code, target):
    c = find('coupons', couponCode=code, _app=app_id)
    if c is None:
        raise ApiError(400, 'ERROR_COUPON_CODE_IS_INVALID')
    if c['target'] != target:
        raise ApiError(400, 'ERROR_COUPON_HAS_ANOTHER_DESTINATION')
    return c


def coupon_model(c, ids):
    applies = [i for i in ids if '_productIds' not in c or i in c['_productIds']]
    return {'couponCode': c['couponCode'], 'type': str(c['type']), 'applicantIds': applies,
            'percentDiscountAmount': c.get('percentDiscountAmount'), 'discounts': c.get('discounts', [])}


def create_purchase(user, app_id, body):
    cfg = S['apps'][app_id]['config']
    cid = ((user or {}).get('_settings') or default_settings(app_id))['currencyId']
    coupon = coupon_for(app_id, body['couponCode'], 0) if body.get('couponCode') else None
    lines, total, discount = [], 0.0, 0.0
    for req in body.get('products') or []:
        p = find('products', id=req.get('id'))
        if p is None or p['_app'] != app_id:
            raise ApiError(400, 'ERROR_PRODUCT_ID_IS_INCORRECT')
        count = to_int(req.get('count'), 1)
        dim_req = req.get('selectedDimension')
        stock = p
        if dim_req:
            stock = next((x for x in p.get('dimensions') or [] if x['id'] == dim_req.get('id')), None)
            if stock is None:
                raise ApiError(400, 'ERROR_PRODUCT_ID_IS_INCORRECT')
        if count < 1 or (stock.get('quantity') is not None and stock['quantity'] < count):
            raise ApiError(400, 'ERROR_PRODUCT_QUANTITY_IS_INCORRECT')
        unit = price_of(stock['prices'], cid) * (1 - (stock.get('discount') or 0) / 100.0)
        comps = []
        for c in req.get('components') or []:
            n = to_int(c.get('selectedNotFreeCount'), 0) + to_int(c.get('selectedFreeCount'), 0)
            known = next((x for x in p.get('components', []) if x['productId'] == c.get('productId')), None)
            if n and known:
                cp = price_of(known['prices'], cid) * to_int(c.get('selectedNotFreeCount'), 0)
                comps.append({'productId': known['productId'], 'name': known['productName'], 'imageName': None, 'quantity': n, 'price': cp, 'components': None})
                total += cp
        line = unit * count
        if coupon and (coupon_model(coupon, [p['id']])['applicantIds']):
            discount += line * (coupon.get('percentDiscountAmount') or 0) / 100.0 + price_of(coupon.get('discounts', []), cid) * count
        total += line
        if stock.get('quantity') is not None:
            stock['quantity'] -= count
        name = p['name'] + (' (' + ', '.join(str(o['value']) for o in stock['options']) + ')' if dim_req else '')
        lines.append({'productId': p['id'], 'name': name, 'imageName': (p.get('files') or [{}])[0].get('imageName'),
                      'quantity': count, 'price': round(line, 2), 'components': comps})
    if not lines:
        raise ApiError(400, 'ERROR_PRODUCT_QUANTITY_IS_INCORRECT')
    delivery = body.get('delivery') or {}
    ship = 0.0
    if str(delivery.get('deliveryType')) == '1':
        prov = next((x for x in cfg['deliveryProviders'] if x['id'] == delivery.get('shipmentProviderId')), None)
        if prov:
            dp = next((x for x in prov['prices'] if x['currencyId'] == cid), prov['prices'][0])
            free = prov['isMinimumPriceEnabled'] and total - discount >= dp['minPriceForFreeShipping']
            ship = 0.0 if free or (coupon and str(coupon['type']) == '2') else dp['shippingPrice']
    pay_type, provider = to_int(body.get('paymentType'), 0), to_int(body.get('paymentProvider'), -1)
    pid = next_id('purchase')
    rec = {'id': pid, '_userId': (user or {}).get('id'), '_app': app_id, 'createdDate': text_date(now_ms()), 'status': 1 if pay_type != 1 else 0,
           'products': lines, 'price': round(total - discount + ship, 2), 'shipmentPrice': ship, 'discount': round(discount, 2),
           'paymentType': pay_type, 'paymentProviderType': str(max(provider, 0)), 'comment': body.get('comment'),
           'delivery': delivery, 'currency': currency(app_id, cid)}
    S['purchaseList'].append(rec)
    return payment_answer(rec, pay_type, provider)


def payment_answer(rec, pay_type, provider):
    ans = {'purchaseId': rec['id'], 'paymentProviderType': str(max(provider, 0)), 'redirectUrl': None, 'parameters': None}
    if pay_type == 1 and provider == 5:
        ans['parameters'] = 'out_trade_no=%d&total_amount=%.2f' % (rec['id'], rec['price'])
    elif pay_type == 1:
        ans['redirectUrl'] = '%spayment/%d' % (S['base'], rec['id'])
    return ans


# ---------------------------------------------------------------- booking
def service_json(s, deep=True):
    r = {'id': s['id'], 'title': s['title'], 'description': s.get('description'), 'imageName': s.get('imageName'),
         'duration': s['duration'], 'prices': s['prices'], 'deposits': s.get('deposits', []),
         'isGroupAppointment': s.get('isGroupAppointment', False), 'additionalServices': s.get('additionalServices', []) if deep else []}
    return r


def staff_json(st):
    return {'id': st['id'], 'name': st['name'], 'image': st.get('image')}


def busy(staff_id, start, end, group_service=None):
    for b in S['bookingList']:
        if b['status'] != 0:
            continue
        for sl in b['_slots']:
            if sl['staffId'] == staff_id and sl['start'] < end and start < sl['end'] and sl['serviceId'] != group_service:
                return True
    return False


def slot_free(st, services, start):
    day = midnight(start)
    t, end_day = start, day + st['_to'] * HOUR
    if start < day + st['_from'] * HOUR or start < now_ms():
        return False
    for s in services:
        e = t + s['duration'] * MIN
        if e > end_day or busy(st['id'], t, e, s['id'] if s.get('isGroupAppointment') else None):
            return False
        t = e
    return True


def calendar(app_id, service_ids, staff_id, start_date, end_date):
    services = [need(find('services', id=i), 'ERROR_SERVICE_ID_IS_INCORRECT') for i in service_ids]
    staff = [st for st in S['staff'] if all(i in st['_serviceIds'] for i in service_ids) and staff_id in (None, st['id'])]
    items, d0, d1 = [], parse_local(start_date), min(parse_local(end_date), parse_local(start_date) + 62 * DAY)
    for day in range(d0, d1 + 1, DAY):
        for st in staff:
            for h in range(st['_from'], st['_to']):
                start = day + h * HOUR
                if slot_free(st, services, start):
                    times, t = [], start
                    for s in services:
                        times.append(iso_local(t))
                        t += s['duration'] * MIN
                    items.append({'services': [service_json(s, False) for s in services], 'staffs': [staff_json(st)] * len(services),
                                  'times': times})
    items.sort(key=lambda it: it['times'][0])
    return items


def create_booking(user, app_id, body):
    if user and not user.get('phoneNumber'):
        raise ApiError(400, 'ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED')
    pay = body.get('paymentInfo') or {}
    cid = to_int(pay.get('currencyId'), 1)
    slots, services, staff = [], [], []
    for bk in body.get('bookings') or []:
        s = find('services', id=bk.get('serviceId'))
        if s is None or s['_app'] != app_id:
            raise ApiError(400, 'ERROR_SERVICE_ID_IS_INCORRECT')
        start = parse_local(bk['time'])
        if start < now_ms():
            raise ApiError(400, 'ERROR_TIME_FOR_BOOKING_IS_EXPIRED')
        cands = [st for st in S['staff'] if s['id'] in st['_serviceIds'] and bk.get('staffId') in (None, st['id'])]
        if bk.get('staffId') is not None and not cands:
            raise ApiError(400, 'ERROR_STAFF_ID_IS_INCORRECT')
        free = [st for st in cands if slot_free(st, [s], start)]
        if not free:
            raise ApiError(400, 'ERROR_TIME_FOR_BOOKING_IS_NOT_FREE' if cands else 'ERROR_BOOKING_NO_STAFF_AVAILABLE')
        st = free[0]
        slots.append({'staffId': st['id'], 'serviceId': s['id'], 'start': start, 'end': start + s['duration'] * MIN})
        services.append(s)
        if staff_json(st) not in staff:
            staff.append(staff_json(st))
    if not slots:
        raise ApiError(400, 'ERROR_SERVICE_ID_IS_INCORRECT')
    price = sum(price_of(s['prices'], cid) for s in services)
    discount = 0.0
    if body.get('coupon'):
        c = coupon_for(app_id, body['coupon'], 1)
        discount = price * (c.get('percentDiscountAmount') or 0) / 100.0 + price_of(c.get('discounts', []), cid)
    cfg = S['apps'][app_id]['config']['bookingConfig']
    deposit = 0.0 if pay.get('isFull', True) else (sum(price_of(s.get('deposits', []), cid) for s in services)
                                                 or price * cfg['depositPercent'] / 100.0)
    bid = next_id('booking')
    rec = {'bookingInfoId': bid, 'referenceNumber': 'BK-%05d' % bid, 'title': ', '.join(s['title'] for s in services),
           'startDate': iso_local(slots[0]['start']), 'status': 0, 'duration': sum(s['duration'] for s in services),
           'price': round(price - discount, 2), 'deposit': round(deposit, 2), 'discount': round(discount, 2), 'currency': currency(app_id, cid),
           'services': [{'id': s['id'], 'name': s['title'], 'duration': s['duration'], 'price': price_of(s['prices'], cid)} for s in services],
           'staff': staff, '_comment': body.get('comment'), '_userId': (user or {}).get('id'), '_app': app_id, '_slots': slots}
    S['bookingList'].append(rec)
    ans = {'bookingConfirmInfo': out(rec), 'purchaseResponse': None}
    if str(pay.get('type')) == '1':
        pid = next_id('purchase')
        prec = {'id': pid, '_userId': rec['_userId'], '_app': app_id, '_bookingId': bid, 'createdDate': text_date(now_ms()), 'status': 0,
                'products': [], 'price': rec['deposit'] or rec['price'], 'shipmentPrice': 0.0, 'discount': rec['discount'], 'paymentType': 1,
                'paymentProviderType': str(max(to_int(pay.get('paymentProvider'), 0), 0)), 'comment': rec['_comment'], 'delivery': None,
                'currency': rec['currency']}
        S['purchaseList'].append(prec)
        ans['purchaseResponse'] = payment_answer(prec, 1, to_int(pay.get('paymentProvider'), 0))
    return ans


# ---------------------------------------------------------------- feed, gallery, events, chat
def feed_json(f, user):
    uid = (user or {}).get('id')
    otype, owner = owner_json(f.get('_ownerId'), f['_app'])
    r = {'feedViewType': f['feedViewType'], 'createdOn': text_date(f['_created']), 'isOnlyForLoggedUsers': f.get('isOnlyForLoggedUsers', False),
         'isWithTitle': f.get('isWithTitle', bool(f.get('title'))), 'title': f.get('title'), 'visibilityType': 0,
         'pinnedDateTime': text_date(f['_created']) if f.get('isFixed') else None, 'imageName': None, 'videoName': None, 'url': None,
         'description': f.get('description'), 'location': f.get('location'), 'id': f['id'], 'ownerType': otype, 'isFixed': f.get('isFixed', False),
         'feedOwner': owner, 'isLiked': uid in f['_likes'], 'likesCount': len(f['_likes']),
         'commentsCount': len([c for c in S['comments'] if c.get('_feedId') == f['id']]),
         'amountOfReports': len([x for x in S['reports'] if x['feedId'] == f['id']]), 'openGraph': f.get('openGraph'),
         'attachments': f.get('attachments', []), 'isLikeBlocked': False}
    if f.get('_eventId'):
        r['eventModel'] = event_json(find('events', id=f['_eventId']), user)
    if f.get('_productId'):
        r['productModel'] = product_json(find('products', id=f['_productId']), user)
    if f.get('_serviceId'):
        s = find('services', id=f['_serviceId'])
        r['booking'] = {'appointmentId': s['id'], 'imageName': s.get('imageName'), 'description': s.get('description'),
                        'price': '%.2f %s' % (s['prices'][0]['value'], currency(f['_app'], s['prices'][0]['currencyId'])['symbol']),
                        'duration': '%d min' % s['duration'], 'isDeleted': False}
    if f.get('_coupon'):
        c = find('coupons', couponCode=f['_coupon'])
        r['couponFeed'] = {'couponCode': c['couponCode'], 'description': c.get('description'), 'imageName': c.get('imageName'), 'type': int(c['type']),
                           'target': c['target'], 'percentDiscountAmount': '%g' % (c.get('percentDiscountAmount') or 0), 'discounts': c.get('discounts', [])}
    return r


def feed_list(app_id):
    fs = [f for f in S['feed'] if f['_app'] == app_id]
    return sorted(fs, key=lambda f: (not f.get('isFixed'), -f['_created']))


def comment_json(c, app_id):
    otype, owner = owner_json(c.get('_ownerId'), app_id)
    return {'id': c['id'], 'text': c['text'], 'createdOn': text_date(c['_created']), 'ownerType': otype, 'owner': owner}


def add_comment(user, text, **target):
    c = dict(target, id=next_id('comments'), _ownerId=user['id'], text=text, _created=now_ms())
    S['comments'].append(c)
    return c


def own_comment(user, cid):
    c = need(find('comments', id=cid), 'ERROR_FEED_ID_IS_INCORRECT')
    if c.get('_ownerId') != user['id']:
        raise ApiError(403, 'ERROR_CLIENT_ID_IS_INCORRECT')
    return c


def album_file_json(a, user):
    uid = (user or {}).get('id')
    return {'id': a['id'], 'albumId': a['albumId'], 'type': a['type'], 'fileName': a['fileName'], 'thumbnail': a.get('thumbnail'),
            'isLiked': uid in a['_likes'], 'amountOfLikes': len(a['_likes']),
            'amountOfComments': len([c for c in S['comments'] if c.get('_albumFileId') == a['id']])}


def event_json(e, user):
    return dict(out(e), isSubscribed=bool(user and user['id'] in e['_subscribers']), amountOfSubscribers=len(e['_subscribers']))


def conv_members(c, user):
    others = [i for i in c['_clientIds'] if i != user['id']]
    if c['type'] == 'CLIENT_TO_ADMIN':
        others = [0]
    return [member_json(i, c['_app']) for i in others] or [member_json(user['id'], c['_app'])]


def message_json(m, user, app_id):
    return {'id': m['id'], 'conversationId': m['conversationId'], 'body': m.get('body'), 'status': '1' if m.get('_seen') else '0',
            'messageType': m.get('messageType', '0'), 'isOwn': m['_ownerId'] == user['id'], 'owner': member_json(m['_ownerId'], app_id),
            'attachments': m.get('attachments') or [], 'location': m.get('location'), 'createdDate': m['createdDate'], 'randomId': m['randomId']}


def conv_json(c, user):
    msgs = [m for m in S['messages'] if m['conversationId'] == c['id']]
    last = max(msgs, key=lambda m: m['id']) if msgs else None
    return {'id': c['id'], 'type': c['type'], 'members': conv_members(c, user),
            'lastMessage': message_json(last, user, c['_app']) if last else None, '_last': last['id'] if last else 0}


def user_convs(user):
    cs = [c for c in S['conversations'] if user['id'] in c['_clientIds']]
    return sorted((conv_json(c, user) for c in cs), key=lambda c: -c['_last'])


def conversation_for(user, body):
    if body.get('conversationId'):
        c = find('conversations', id=body['conversationId'])
        if c is None or user['id'] not in c['_clientIds']:
            raise ApiError(400, 'ERROR_CLIENT_ID_IS_INCORRECT')
        return c
    if body.get('toAdmin'):
        ids, ctype = [user['id']], 'CLIENT_TO_ADMIN'
    else:
        ids, ctype = sorted(set([user['id']] + [int(i) for i in body.get('clientIds') or []])), 'CLIENT_TO_CLIENT'
        if len(ids) < 2:
            raise ApiError(400, 'ERROR_CLIENT_ID_IS_INCORRECT')
    for c in S['conversations']:
        if c['type'] == ctype and sorted(c['_clientIds']) == ids:
            return c
    c = {'id': 'c-' + uuid.uuid4().hex[:12], 'type': ctype, '_clientIds': ids, '_app': user['appId']}
    S['conversations'].append(c)
    return c


# ---------------------------------------------------------------- placeholder files
def png(name):
    h = zlib.crc32(name.encode())
    rgb = bytes([64 + h % 160, 64 + (h >> 8) % 160, 64 + (h >> 16) % 160])
    w = hgt = 64
    raw = b''.join(b'\x00' + rgb * w for _ in range(hgt))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, hgt, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def pdf(title):
    text = title.replace('(', '').replace(')', '')
    stream = 'BT /F1 18 Tf 50 750 Td (%s) Tj ET' % text
    objs = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
            '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>',
            '<< /Length %d >>\nstream\n%s\nendstream' % (len(stream), stream), '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>']
    body, offs = '%PDF-1.4\n', []
    for i, o in enumerate(objs):
        offs.append(len(body))
        body += '%d 0 obj\n%s\nendobj\n' % (i + 1, o)
    xref = len(body)
    body += 'xref\n0 %d\n0000000000 65535 f \n' % (len(objs) + 1) + ''.join('%010d 00000 n \n' % o for o in offs)
    body += 'trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objs) + 1, xref)
    return body.encode('latin-1')


def image_size(data):
    if data[:8] == b'\x89PNG\r\n\x1a\n':
        return dict(zip(('width', 'height'), struct.unpack('>II', data[16:24])))
    i = 2
    while data[:2] == b'\xff\xd8' and i + 9 < len(data):
        marker, ln = data[i + 1], struct.unpack('>H', data[i + 2:i + 4])[0]
        if marker in (0xC0, 0xC1, 0xC2):
            hgt, w = struct.unpack('>HH', data[i + 5:i + 9])
            return {'width': w, 'height': hgt}
        i += 2 + ln
    return None


def multipart(ctype, body):
    m = re.search(r'boundary="?([^";]+)"?', ctype or '')
    if not m:
        raise ApiError(400, 'AN_INTERNAL_SERVER_ERROR')
    files = []
    for part in body.split(b'--' + m.group(1).encode())[1:-1]:
        head, _, data = part.partition(b'\r\n\r\n')
        head = head.decode('utf-8', 'replace')
        fn = re.search(r'filename="([^"]*)"', head)
        ct = re.search(r'Content-Type:\s*(\S+)', head, re.I)
        files.append((fn.group(1) if fn else 'file', ct.group(1) if ct else 'application/octet-stream', data[:-2]))
    return files


# ---------------------------------------------------------------- routes
ROUTES = []


def route(method, pattern, auth=False):
    def deco(fn):
        ROUTES.append((method, re.compile('^' + pattern + '$'), auth, fn))
        return fn
    return deco


class Req:
    def __init__(self, method, path, query, headers, raw):
        self.method, self.path, self.headers, self.raw = method, path, headers, raw
        self.q = {k: v[-1] for k, v in query.items()}
        self.form = {}
        self.body = None
        ctype = headers.get('Content-Type') or ''
        if 'x-www-form-urlencoded' in ctype:
            self.form = {k: v[-1] for k, v in parse_qs(raw.decode('utf-8')).items()}
        elif raw and 'multipart' not in ctype:
            try:
                self.body = json.loads(raw.decode('utf-8'))
            except ValueError:
                self.body = None
        self.user, self.token_state, owner = None, 'missing', None
        auth = headers.get('Authorization') or ''
        if auth.lower().startswith('bearer '):
            t = S['tokens'].get(auth[7:].strip())
            owner = t and find('users', id=t['userId'])
            if t is None:
                self.token_state = 'unknown'
            elif t['exp'] < time.time():
                self.token_state = 'expired'
            else:
                self.user, self.token_state = owner, 'ok'
        explicit = to_int(self.q.get('appId') or self.form.get('appId') or self.form.get('AppId') or headers.get('AppId'))
        self.app = explicit or (owner['appId'] if owner else S['defaultApp'])
        self.b = self.body if isinstance(self.body, dict) else {}


def qint(r, k):
    return to_int(r.q.get(k))


def app_of(app_id):
    a = S['apps'].get(app_id)
    if a is None:
        raise ApiError(404, 'ERROR_APP_ID_IS_INCORRECT')
    if a['status'] in BLOCK:
        raise ApiError(403, BLOCK[a['status']])
    return a


# -- AppConfigApi
@route('GET', r'Config/Menu')
def r_menu(r):
    return app_of(r.app)['menu']


@route('GET', r'Application/AppConfigV2/(\d+)')
def r_config(r, app_id):
    return app_of(int(app_id))['config']


@route('GET', r'AppDetails/AppV2/(\d+)')
def r_details(r, app_id):
    a = app_of(int(app_id))
    c = a['config']
    return dict(a['details'], id=a['id'], name=a['brandName'], socialLinks=c['socialLinks'], timeOffsetInHours=c['timeOffsetInHours'],
                dailySchedules=c['dailySchedules'], termsOfUse=c['termsOfUse'])


@route('PUT', r'Client/DeviceToken')
@route('PUT', r'Client/BaiduDevice')
def r_device(r):
    S['devices'][r.b.get('deviceId')] = dict(r.b, clientId=(r.user or {}).get('id'), appId=r.app, kind=r.path.split('/')[1])
    return {}


@route('PUT', r'PushTracker/Location')
def r_location(r):
    S['locations'].append(dict(r.b, time=now_ms(), userId=(r.user or {}).get('id')))
    return {}


@route('POST', r'Client/Logout')
def r_logout(r):
    S['devices'].pop(r.b.get('deviceId'), None)
    return {}


# -- MyAccountApi, RefreshTokenApi
@route('POST', r'Token')
def r_login(r):
    f = r.form
    u = next((u for u in S['users'] if (u.get('email') or '').lower() == f.get('username', '').lower() and u['appId'] == r.app), None)
    if u is None or u.get('password') != f.get('password') or f.get('grant_type') != 'password':
        raise ApiError(400, 'ERROR_USERNAME_OR_PASSWORD_IS_INVALID', 'invalid_grant')
    return issue_tokens(u)


@route('POST', r'account/register/([^/]+)')
def r_register(r, device):
    email, pw = (r.form.get('email') or '').strip(), r.form.get('Password') or ''
    app_of(r.app)
    if not re.match(r'^[^@\s]+@[^@\s]+\.[^@\s]+$', email):
        raise ApiError(400, 'ERROR_USERNAME_OR_PASSWORD_IS_INVALID')
    if len(pw) < 6:
        raise ApiError(400, 'ERROR_PASSWORD_IS_INVALID')
    if any((u.get('email') or '').lower() == email.lower() and u['appId'] == r.app for u in S['users']):
        raise ApiError(400, 'ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS')
    u = {'id': next_id('users'), 'appId': r.app, 'email': email, 'password': pw, '_device': device, '_settings': None}
    S['users'].append(u)
    return issue_tokens(u)


def provider_user(app_id, provider):
    u = next((u for u in S['users'] if u.get('_provider') == provider and u['appId'] == app_id), None)
    if u is None:
        u = {'id': next_id('users'), 'appId': app_id, 'email': '%s.user@example.com' % provider.lower(), 'firstName': provider,
             'lastName': 'User', '_provider': provider, '_settings': None}
        S['users'].append(u)
    return u


@route('GET', r'Account/ExternalLoginV2')
def r_external(r):
    if not r.q.get('accessToken') or not r.q.get('provider'):
        raise ApiError(400, 'ERROR_USERNAME_OR_PASSWORD_IS_INVALID')
    return issue_tokens(provider_user(r.app, r.q['provider']))


@route('POST', r'account/App/RefreshToken')
def r_refresh(r):
    uid = S['refresh'].pop(r.b.get('refreshToken') or r.b.get('refresh_token') or '', None)
    if uid is None:
        raise ApiError(400, 'invalid_grant')
    return issue_tokens(find('users', id=uid))


@route('POST', r'account/App/ForgotPassword')
def r_forgot(r):
    app = to_int(r.b.get('appId'), r.app)
    u = next((u for u in S['users'] if (u.get('email') or '').lower() == (r.b.get('email') or '').lower() and u['appId'] == app), None)
    if u is None:
        raise ApiError(400, 'ERROR_CLIENT_ID_IS_INCORRECT')
    S['outbox'].append({'to': u['email'], 'subject': 'Password reset', 'text': 'Reset code %s' % uuid.uuid4().hex[:6], 'time': now_ms()})
    return {}


@route('GET', r'Config/Login')
def r_login_types(r):
    return app_of(r.app)['loginTypes']


@route('GET', r'Client/AppProfile', auth=True)
def r_profile(r):
    return account_json(r.user)


@route('PUT', r'Client/AppProfile', auth=True)
def r_profile_put(r):
    for k in ('email', 'firstName', 'lastName', 'phoneNumber', 'imageName', 'coverImageName', 'birthday', 'gender', 'accountAddress'):
        if k in r.b:
            r.user[k] = r.b[k]
    if r.b.get('accountSettings'):
        r.user['_settings'] = r.b['accountSettings']
    return account_json(r.user)


@route('PUT', r'Client/ContactInfo', auth=True)
def r_contact(r):
    r.user.update({k: r.b[k] for k in ('email', 'phoneNumber') if r.b.get(k)})
    return {}


@route('PUT', r'Client/ChangePassword', auth=True)
def r_change_pw(r):
    if r.b.get('currentPassword') != r.user.get('password') or len(r.b.get('newPassword') or '') < 6:
        raise ApiError(400, 'ERROR_PASSWORD_IS_INVALID')
    r.user['password'] = r.b['newPassword']
    return {}


@route('GET', r'Settings/Device/([^/]+)')
def r_settings(r, device):
    return S['settings'].get(device) or (r.user or {}).get('_settings') or default_settings(r.app)


@route('PUT', r'Settings/Device/([^/]+)')
def r_settings_put(r, device):
    S['settings'][device] = r.b
    if r.user:
        r.user['_settings'] = r.b
    return {}


@route('GET', r'Client/Profile/(\d+)', auth=True)
def r_user_profile(r, uid):
    u = need(find('users', id=int(uid)), 'ERROR_CLIENT_ID_IS_INCORRECT')
    conv = next((c for c in user_convs(r.user) if c['type'] == 'CLIENT_TO_CLIENT' and u['id'] in find('conversations', id=c['id'])['_clientIds']), None)
    return {'id': u['id'], 'firstName': u.get('firstName'), 'lastName': u.get('lastName'), 'imageName': u.get('imageName'), 'conversation': out(conv)}


@route('GET', r'Wish/Paginated', auth=True)
def r_wishes(r):
    ws = [w for w in reversed(S['wishList']) if w['_userId'] == r.user['id']]
    res = page(ws, qint(r, 'wishId'))
    res['data'] = [{'id': w['id'], 'product': product_json(find('products', id=w['_productId']), r.user)} for w in res['data']]
    return res


@route('GET', r'Wish', auth=True)
def r_wish_products(r):
    return [product_json(find('products', id=w['_productId']), r.user) for w in S['wishList'] if w['_userId'] == r.user['id']]


@route('POST', r'Wish', auth=True)
def r_wish_add(r):
    pid = to_int(r.b.get('productId'))
    need(find('products', id=pid), 'ERROR_PRODUCT_ID_IS_INCORRECT')
    if not find('wishList', _userId=r.user['id'], _productId=pid):
        S['wishList'].append({'id': next_id('wish'), '_userId': r.user['id'], '_productId': pid})
    return {}


@route('DELETE', r'Wish/(\d+)', auth=True)
def r_wish_del(r, pid):
    w = find('wishList', _userId=r.user['id'], _productId=int(pid)) or find('wishList', _userId=r.user['id'], id=int(pid))
    if w:
        S['wishList'].remove(w)
    return {}


@route('GET', r'v2/Feed/Profile', auth=True)
def r_my_feed(r):
    uid = qint(r, 'anotherProfileClientId') or r.user['id']
    fs = [f for f in feed_list(r.app) if f.get('_ownerId') == uid]
    res = page(fs, qint(r, 'feedId'))
    res['data'] = [feed_json(f, r.user) for f in res['data']]
    return res


@route('GET', r'Purchase/MyPurchases', auth=True)
def r_purchases(r):
    ps = [p for p in reversed(S['purchaseList']) if p['_userId'] == r.user['id'] and not p.get('_bookingId') and not p.get('_deleted')]
    return out(page(ps, qint(r, 'purchaseId')))


@route('GET', r'Purchase/(\d+)', auth=True)
def r_purchase(r, pid):
    p = find('purchaseList', id=int(pid))
    if p is None or p['_userId'] != r.user['id']:
        raise ApiError(400, 'ERROR_PURCHASE_ID_IS_INCORRECT')
    return out(p)


@route('DELETE', r'Purchase', auth=True)
def r_purchase_del(r):
    p = find('purchaseList', id=qint(r, 'purchaseId'))
    if p is None or p['_userId'] != r.user['id']:
        raise ApiError(400, 'ERROR_PURCHASE_ID_IS_INCORRECT')
    p['_deleted'] = True
    return {}


@route('GET', r'v2/bookings/Profile', auth=True)
def r_bookings(r):
    bs = [b for b in reversed(S['bookingList']) if b['_userId'] == r.user['id']]
    return out(page(bs, qint(r, 'bookingInfoId'), key='bookingInfoId'))


@route('GET', r'v2/bookings/(\d+)', auth=True)
def r_booking(r, bid):
    b = find('bookingList', bookingInfoId=int(bid))
    if b is None or b['_userId'] != r.user['id']:
        raise ApiError(400, 'ERROR_BOOKING_ID_IS_INCORRECT')
    return out(b)


# -- ShopApi
@route('GET', r'CategoryProduct/app/?(\d*)')
def r_categories(r, parent):
    parent = to_int(parent)
    cs = [c for c in S['categories'] if c['_app'] == r.app and c.get('parentId') == parent]
    return [dict(out(c), hasSubCategories=any(x.get('parentId') == c['id'] for x in S['categories'])) for c in cs]


@route('GET', r'v2/Product/App/ByCategory')
def r_products(r):
    cat = qint(r, 'categoryId')
    ps = [p for p in S['products'] if p['_app'] == r.app and cat in (None, p['_categoryId']) and not p.get('isDeleted')]
    res = page(ps, qint(r, 'id'))
    res['data'] = [product_json(p, r.user) for p in res['data']]
    return res


@route('GET', r'v2/Product/App/(\d+)')
def r_product(r, pid):
    return product_json(need(find('products', id=int(pid)), 'ERROR_PRODUCT_ID_IS_INCORRECT'), r.user)


@route('POST', r'Coupon/shop')
def r_coupon_shop(r):
    c = coupon_for(r.app, r.q.get('couponCode'), 0)
    return coupon_model(c, [to_int(i) for i in (r.body or [])])


@route('POST', r'v2/Purchase/Create')
def r_purchase_create(r):
    return create_purchase(r.user, r.app, r.b)


# -- BookingApi
@route('GET', r'v2/categories')
def r_booking_categories(r):
    return [out(c) for c in S['bookingCategories'] if c['_app'] == r.app and c.get('isVisible', True)]


@route('GET', r'v2/appointments')
def r_services(r):
    cat = qint(r, 'categoryId')
    return [service_json(s) for s in S['services'] if s['_app'] == r.app and s['_categoryId'] == cat]


@route('GET', r'v2/appointments/(\d+)')
def r_appointment(r, sid):
    s = need(find('services', id=int(sid)), 'ERROR_SERVICE_ID_IS_INCORRECT')
    return {'id': s['id'], 'title': s['title'], 'staffs': [staff_json(st) for st in S['staff'] if s['id'] in st['_serviceIds']]}


def req_service_ids(r, sid):
    ids = [to_int(i) for i in r.b.get('serviceIds') or []]
    return [int(sid)] + [i for i in ids if i != int(sid)]


@route('POST', r'v2/calendar/(\d+)')
@route('POST', r'v2/calendar/(\d+)/suggested')
def r_calendar(r, sid):
    return {'items': calendar(r.app, req_service_ids(r, sid), r.b.get('staffId'), r.b['startDate'], r.b['endDate'])}


@route('POST', r'v2/calendar/(\d+)/dates')
def r_dates(r, sid):
    items = calendar(r.app, req_service_ids(r, sid), None, r.b['startDate'], r.b['endDate'])
    return [{'date': d} for d in sorted(set(it['times'][0][:10] for it in items))]


@route('POST', r'v2/bookings/CreateBookingsWithInfo')
def r_booking_create(r):
    return create_booking(r.user, r.app, r.b)


@route('DELETE', r'v2/bookings/([^/]+)')
def r_booking_decline(r, ref):
    b = find('bookingList', referenceNumber=ref)
    if b is None:
        raise ApiError(400, 'ERROR_BOOKING_ID_IS_INCORRECT')
    if b['status'] != 0 or (b['_userId'] and b['_userId'] != (r.user or {}).get('id')):
        raise ApiError(400, 'ERROR_UNABLE_TO_CANCEL_BOOKING')
    b['status'] = 1
    return {}


@route('POST', r'Coupon/booking')
def r_coupon_booking(r):
    c = coupon_for(r.app, r.q.get('couponCode'), 1)
    return coupon_model(c, [to_int(i) for i in (r.body or [])])


# -- ChatApi
@route('GET', r'Chat/App', auth=True)
def r_convs(r):
    return [out(c) for c in user_convs(r.user)]


@route('GET', r'v2/Chat/App', auth=True)
def r_convs_search(r):
    s = (r.q.get('search') or '').lower()
    cs = [c for c in user_convs(r.user) if not s or any(s in full_name(m).lower() for m in c['members'])
          or s in ((c['lastMessage'] or {}).get('body') or '').lower()]
    return out(page(cs, r.q.get('conversationId'), size=qint(r, 'count') or 20))


@route('GET', r'v2/Chat/App/Search', auth=True)
def r_user_search(r):
    s = (r.q.get('search') or '').lower()
    talked = {i for c in S['conversations'] if r.user['id'] in c['_clientIds'] and c['type'] == 'CLIENT_TO_CLIENT' for i in c['_clientIds']}
    us = [{'id': u['id'], 'firstName': u.get('firstName'), 'lastName': u.get('lastName'), 'imageName': u.get('imageName')}
          for u in S['users'] if u['appId'] == r.user['appId'] and u['id'] not in talked and u['id'] != r.user['id']
          and (not s or s in full_name(u).lower())]
    return page(us, qint(r, 'clientId'), size=qint(r, 'count') or 20)


@route('GET', r'Chat/App/Support', auth=True)
def r_support(r):
    return out(conv_json(conversation_for(r.user, {'toAdmin': True}), r.user))


@route('GET', r'v2/Chat/App/([^/]+)', auth=True)
def r_messages(r, cid):
    c = conversation_for(r.user, {'conversationId': cid})
    ms = sorted((m for m in S['messages'] if m['conversationId'] == c['id']), key=lambda m: -m['id'])
    res = page(ms, qint(r, 'messageId'), size=20)
    res['data'] = [message_json(m, r.user, c['_app']) for m in res['data']]
    return res


@route('POST', r'Chat/App', auth=True)
def r_send(r):
    c = conversation_for(r.user, r.b)
    if not (r.b.get('body') or r.b.get('attachments') or r.b.get('location')):
        raise ApiError(400, 'AN_INTERNAL_SERVER_ERROR')
    m = {'id': next_id('messages'), 'conversationId': c['id'], '_ownerId': r.user['id'], 'body': r.b.get('body'),
         'messageType': '1' if r.b.get('location') else '0', 'location': r.b.get('location'), 'attachments': r.b.get('attachments') or [],
         'createdDate': now_ms(), 'randomId': r.b.get('randomId') or str(uuid.uuid4()), '_seen': False}
    S['messages'].append(m)
    return message_json(m, r.user, c.get('_app', r.app))


def own_message(r, mid):
    m = find('messages', id=mid)
    if m is None or m['_ownerId'] != r.user['id']:
        raise ApiError(400, 'ERROR_CLIENT_ID_IS_INCORRECT')
    return m


@route('PUT', r'Chat/App', auth=True)
def r_edit_message(r):
    m = own_message(r, to_int(r.b.get('id')))
    m['body'] = r.b.get('body')
    return message_json(m, r.user, r.app)


@route('DELETE', r'Chat/App', auth=True)
def r_delete_message(r):
    m = own_message(r, qint(r, 'messageId'))
    S['messages'].remove(m)
    return message_json(m, r.user, r.app)


@route('PUT', r'Chat/IsTyping', auth=True)
def r_typing(r):
    S['typing'].setdefault(r.b.get('conversationId'), {})[r.user['id']] = now_ms()
    return {}


@route('GET', r'Chat/IsTyping', auth=True)
def r_typing_now(r):  # who else typed in the conversation in the last TYPING_MS
    c = conversation_for(r.user, r.q)
    return [{'conversationId': c['id'], 'clientId': i} for i, t in S['typing'].get(c['id'], {}).items()
            if i != r.user['id'] and now_ms() - t < TYPING_MS]


@route('PUT', r'Chat/Seen', auth=True)
def r_seen(r):
    for m in S['messages']:
        if m['conversationId'] == r.b.get('conversationId') and m['_ownerId'] != r.user['id'] and m['id'] <= to_int(r.b.get('messageId'), 0):
            m['_seen'] = True
    return {}


# -- EventApi
def app_events(r):
    return sorted((e for e in S['events'] if e['_app'] == r.app), key=lambda e: e['startDate'])


@route('GET', r'AppEvent')
def r_events(r):
    es = [e for e in app_events(r) if e['endDate'] >= now_ms()]
    res = page(es, qint(r, 'appEventId'))
    return {'events': [event_json(e, r.user) for e in res['data']], 'isLast': res['isLast']}


@route('GET', r'AppEvent/ByMonthDay')
def r_events_month(r):
    d = dt.datetime.utcfromtimestamp(int(r.q.get('dateStamp', now_ms())) / 1000)
    days = {}
    for e in app_events(r):
        sd = dt.datetime.utcfromtimestamp(e['startDate'] / 1000)
        if (sd.year, sd.month) == (d.year, d.month):
            days[midnight(e['startDate'])] = days.get(midnight(e['startDate']), 0) + 1
    return [{'dateStamp': k, 'amountOfEvents': v} for k, v in sorted(days.items())]


@route('GET', r'AppEvent/ByDate')
def r_events_day(r):
    day = midnight(int(r.q.get('dateStamp', now_ms())))
    return [event_json(e, r.user) for e in app_events(r) if e['startDate'] < day + DAY and e['endDate'] >= day]


@route('GET', r'AppEvent/(\d+)')
def r_event(r, eid):
    return event_json(need(find('events', id=int(eid)), 'ERROR_APP_ID_IS_INCORRECT'), r.user)


@route('GET', r'AppEvent/(\d+)/(Subscribe|Unsubscribe)', auth=True)
def r_event_sub(r, eid, action):
    e = need(find('events', id=int(eid)), 'ERROR_APP_ID_IS_INCORRECT')
    if action == 'Subscribe' and r.user['id'] not in e['_subscribers']:
        e['_subscribers'].append(r.user['id'])
    if action == 'Unsubscribe' and r.user['id'] in e['_subscribers']:
        e['_subscribers'].remove(r.user['id'])
    return {}


# -- FeedApi
def feed_item(fid):
    return need(find('feed', id=fid), 'ERROR_FEED_ID_IS_INCORRECT')


@route('GET', r'v2/Feed/App/Pagination')
def r_feed(r):
    res = page(feed_list(r.app), qint(r, 'feedId'))
    res['data'] = [feed_json(f, r.user) for f in res['data']]
    return res


@route('GET', r'Feed/(\d+)/CommentsPaginated')
def r_feed_comments(r, fid):
    f = feed_item(int(fid))
    cs = [c for c in S['comments'] if c.get('_feedId') == f['id']]
    res = page(cs, qint(r, 'commentId'), size=qint(r, 'count') or 20)
    res['data'] = [comment_json(c, f['_app']) for c in res['data']]
    return res


@route('POST', r'v2/Feed/App', auth=True)
def r_feed_post(r):
    if not S['apps'][r.app]['config']['settings'].get('canUserPostFeed'):
        raise ApiError(403, 'ERROR_CLIENT_ID_IS_INCORRECT')
    if not (r.b.get('description') or r.b.get('title') or r.b.get('attachments')):
        raise ApiError(400, 'ERROR_FEED_ID_IS_INCORRECT')
    f = {'id': next_id('feed'), 'feedViewType': 0, 'title': r.b.get('title'), 'isWithTitle': bool(r.b.get('title')), 'description': r.b.get('description'),
         'ownerType': 'CLIENT', '_ownerId': r.user['id'], 'openGraph': r.b.get('openGraph'), 'attachments': attachments(r.b.get('attachments')),
         '_created': now_ms(), '_likes': [], '_app': r.app}
    S['feed'].append(f)
    return feed_json(f, r.user)


def attachments(lst):
    return [dict(a, id=a.get('id') or next_id('attachments')) for a in lst or []]


def own_feed(r, fid):
    f = feed_item(fid)
    if f.get('_ownerId') != r.user['id']:
        raise ApiError(403, 'ERROR_FEED_ID_IS_INCORRECT')
    return f


@route('PUT', r'v2/Feed/Client', auth=True)
def r_feed_edit(r):
    f = own_feed(r, to_int(r.b.get('id')))
    f.update(title=r.b.get('title'), isWithTitle=bool(r.b.get('title')), description=r.b.get('description'), openGraph=r.b.get('openGraph'),
             attachments=attachments(r.b.get('attachments')))
    return {k: f.get(k) for k in ('id', 'title', 'description', 'openGraph', 'attachments')}


@route('DELETE', r'v2/Feed/Client/(\d+)', auth=True)
def r_feed_delete(r, fid):
    S['feed'].remove(own_feed(r, int(fid)))
    return {}


@route('POST', r'Feed/App/AddComment', auth=True)
def r_feed_comment(r):
    f = feed_item(to_int(r.b.get('feedId')))
    return comment_json(add_comment(r.user, r.b.get('text') or '', _feedId=f['id']), f['_app'])


@route('PUT', r'Comment', auth=True)
@route('PUT', r'AlbumFileComment', auth=True)
def r_comment_edit(r):
    own_comment(r.user, to_int(r.b.get('id')))['text'] = r.b.get('text') or ''
    return {}


@route('DELETE', r'Feed/App/DeleteComment/(\d+)', auth=True)
@route('DELETE', r'AlbumFileComment/(\d+)', auth=True)
def r_comment_delete(r, cid):
    S['comments'].remove(own_comment(r.user, int(cid)))
    return {}


@route('GET', r'Feed/(\d+)/Likes')
def r_likes(r, fid):
    f = feed_item(int(fid))
    return [dict(zip(('ownerType', 'owner'), owner_json(uid, f['_app'])), id=uid) for uid in f['_likes']]


def toggle(lst, uid):
    lst.remove(uid) if uid in lst else lst.append(uid)
    return {}


@route('POST', r'Feed/App/Like', auth=True)
def r_like(r):
    return toggle(feed_item(to_int(r.b.get('feedId')))['_likes'], r.user['id'])


@route('POST', r'Feed/App/AddReport', auth=True)
def r_report(r):
    feed_item(to_int(r.b.get('feedId')))
    S['reports'].append(dict(r.b, userId=r.user['id'], time=now_ms()))
    return {}


# -- GalleryApi
def album_file(aid):
    return need(find('albumFiles', id=aid), 'ERROR_APP_ID_IS_INCORRECT')


@route('GET', r'v2/Album')
def r_albums(r):
    als = [dict(out(a), amountOfFiles=len([f for f in S['albumFiles'] if f['albumId'] == a['id']])) for a in S['albums'] if a['_app'] == r.app]
    return page(als, qint(r, 'id'), size=qint(r, 'count') or 20)


@route('GET', r'v2/AlbumFiles')
@route('GET', r'AlbumFiles/All')
def r_album_files(r):
    alb = qint(r, 'albumId')
    fs = [a for a in S['albumFiles'] if a['_app'] == r.app and alb in (None, a['albumId'])]
    res = page(fs, qint(r, 'id'), size=qint(r, 'count') or 20)
    res['data'] = [album_file_json(a, r.user) for a in res['data']]
    return res


@route('GET', r'AlbumFile/Comments/(\d+)')
def r_album_comments(r, aid):
    a = album_file(int(aid))
    cs = [c for c in S['comments'] if c.get('_albumFileId') == a['id']]
    res = page(cs, qint(r, 'id'), size=qint(r, 'count') or 20)
    res['data'] = [comment_json(c, a['_app']) for c in res['data']]
    return res


@route('POST', r'AlbumFileComment', auth=True)
def r_album_comment(r):
    a = album_file(to_int(r.b.get('albumFileId')))
    return comment_json(add_comment(r.user, r.b.get('text') or '', _albumFileId=a['id']), a['_app'])


@route('POST', r'AlbumFiles/Like', auth=True)
def r_album_like(r):
    return toggle(album_file(to_int(r.b.get('albumFileId')))['_likes'], r.user['id'])


@route('POST', r'AlbumFiles/IncrementAmountOfShares/(\d+)')
def r_album_share(r, aid):
    a = album_file(int(aid))
    a['_shares'] = a.get('_shares', 0) + 1
    return {}


# -- AddonApi, FeedbackApi
@route('GET', r'AppPage/Config')
def r_page(r):
    return out(need(find('pages', id=qint(r, 'pageId')), 'ERROR_APP_ID_IS_INCORRECT'))


@route('GET', r'AppPage/Sections')
def r_sections(r):
    return out(page([s for s in S['sections'] if s['_tabId'] == qint(r, 'tabId')], qint(r, 'lastSectionId')))


@route('POST', r'AppPage/Email')
def r_page_email(r):
    secs = [find('sections', id=to_int(i)) for i in r.b.get('sectionIds') or []]
    if not re.match(r'^[^@\s]+@[^@\s]+$', r.b.get('email') or '') or not all(secs) or not secs:
        raise ApiError(400, 'AN_INTERNAL_SERVER_ERROR')
    S['outbox'].append({'to': r.b['email'], 'subject': 'Shared page', 'text': '\n'.join(s['title'] for s in secs), 'time': now_ms()})
    return {}


@route('GET', r'Feedback/App/(\d+)')
def r_feedback(r, t):
    return [out(f) for f in S['feedback'] if f['_type'] == int(t)]


@route('POST', r'Answer/Create')
def r_answer(r):
    need(find('feedback', id=to_int(r.b.get('feedbackId'))), 'AN_INTERNAL_SERVER_ERROR')
    S['answers'].append(dict(r.b, userId=(r.user or {}).get('id'), time=now_ms()))
    return {}


# -- FileApi uploads
@route('POST', r'Upload(/Video|/Sound|/File)?', auth=True)
def r_upload(r, kind):
    res = []
    for fname, ctype, data in multipart(r.headers.get('Content-Type'), r.raw):
        ext = os.path.splitext(fname)[1] or {None: '.png', '/Video': '.mp4', '/Sound': '.m4a', '/File': '.bin'}[kind]
        name = 'up_%d_%s%s' % (next_id('upload'), uuid.uuid4().hex[:6], ext)
        S['uploads'][name] = (data, ctype)
        size, thumb = image_size(data) if kind is None else None, None
        if kind == '/Video':
            thumb = name + '_thumb.png'
            size = {'width': 64, 'height': 64}
        res.append({'fileName': name, 'thumbnail': thumb, 'displayName': fname, 'mediaSize': size})
    return res


# ---------------------------------------------------------------- pages outside /api
def html(title, body):
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1>%s</body></html>'
            % (title, title, body)).encode('utf-8')


def social_page(q):
    provider, redirect = q.get('provider', 'Facebook'), q.get('redirectUrl', '')
    app_id = to_int(q.get('appId'), S['defaultApp'])
    t = issue_tokens(provider_user(app_id, provider))
    target = '%s#access_token=%s&refresh_token=%s' % (redirect, t['access_token'], t['refresh_token'])
    return html('Sign in with %s' % provider, '<p>Signed in as %s %s.</p><p><a id="continue" href="%s">Continue</a></p>'
                '<script>setTimeout(function(){location.href=document.getElementById("continue").href},500)</script>'
                % (provider, 'User', target.replace('"', '&quot;')))


def payment_page(pid):
    p = find('purchaseList', id=pid)
    if p is None:
        return 404, html('Payment', '<p>Unknown purchase.</p>')
    links = ''.join('<p><a id="%s" href="%s%s/%s?purchase=%d">%s</a></p>' % (k, S['base'], PAY_KEY, k, pid, k.title()) for k in ('success', 'fail', 'cancel'))
    return 200, html('Payment', '<p>Order #%d: %.2f %s</p>%s' % (pid, p['price'], p['currency']['symbol'], links))


def payment_result(kind, q):
    p = find('purchaseList', id=to_int(q.get('purchase')))
    if p is not None and p['status'] == 0:
        p['status'] = {'success': 1, 'fail': 2, 'cancel': 3}[kind]
        if kind != 'success' and p.get('_bookingId'):
            find('bookingList', bookingInfoId=p['_bookingId'])['status'] = 1
    return html('Payment ' + {'success': 'successful', 'fail': 'failed', 'cancel': 'cancelled'}[kind], '')


def test_admin(method, path, q):
    if path == '/test/expire-tokens':
        for t in S['tokens'].values():
            t['exp'] = 0
        if q.get('seconds'):
            S['lifetime'] = int(q['seconds'])
        return {'expired': len(S['tokens']), 'lifetime': S['lifetime']}
    if path == '/test/default-app':
        S['defaultApp'] = int(q['appId'])
        return {'defaultApp': S['defaultApp']}
    if path in ('/test/chat-reply', '/test/chat-typing'):  # a message or typing from the other side (the admin, or ?from=<clientId>)
        c = need(find('conversations', id=q.get('conversationId')), 'ERROR_CLIENT_ID_IS_INCORRECT')
        owner = to_int(q.get('from'), 0 if c['type'] == 'CLIENT_TO_ADMIN' else c['_clientIds'][-1])
        if path == '/test/chat-typing':
            S['typing'].setdefault(c['id'], {})[owner] = now_ms()
            return {}
        m = {'id': next_id('messages'), 'conversationId': c['id'], '_ownerId': owner, 'body': q.get('body', 'Hello!'), 'messageType': '0',
             'attachments': [], 'location': None, 'createdDate': now_ms(), 'randomId': str(uuid.uuid4()), '_seen': False}
        S['messages'].append(m)
        return {'id': m['id']}
    if path == '/test/outbox':
        return S['outbox']
    if path == '/test/state':  # a list of the state as it is, e.g. ?key=purchaseList|bookingList|wishList|answers
        return S.get(q.get('key'), [])
    if path == '/test/reset':
        base = S['base']
        seed()
        S['base'] = base
        return {'reset': True}
    return None


# ---------------------------------------------------------------- HTTP
class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        if os.environ.get('BACKEND_QUIET') != '1':
            sys.stderr.write('backend %s\n' % (fmt % args))

    def send(self, code, data, ctype='application/json; charset=utf-8'):
        if not isinstance(data, bytes):
            data = json.dumps(data, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(data)

    def handle_any(self):
        u = urlparse(self.path)
        path, q = u.path, {k: v[-1] for k, v in parse_qs(u.query).items()}
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        with LOCK:
            try:
                self.dispatch(path, q, u, raw)
            except ApiError as e:
                self.send(e.code, {'error': e.error, 'message': e.message})
            except Exception as e:  # a bug of the stand-in: answer 500 with the reason
                self.send(500, {'error': 'AN_INTERNAL_SERVER_ERROR', 'message': 'AN_INTERNAL_SERVER_ERROR', 'detail': repr(e)})

    def dispatch(self, path, q, u, raw):
        m = re.match(r'^/files/(image|video|file)/(.+)$', path)
        if m:
            kind, name = m.group(1), m.group(2)
            if name in S['uploads']:
                return self.send(200, *S['uploads'][name])
            if kind == 'image' or name.endswith('.png'):
                return self.send(200, png(name), 'image/png')
            if kind == 'video':
                return self.send(200, b'\x00\x00\x00\x18ftypmp42\x00\x00\x00\x00mp42isom' + name.encode(), 'video/mp4')
            return self.send(200, pdf(name), 'application/pdf')
        if path == '/account/externalLogin':
            return self.send(200, social_page(q), 'text/html; charset=utf-8')
        m = re.match(r'^/payment/(\d+)$', path)
        if m:
            return self.send(*payment_page(int(m.group(1))), 'text/html; charset=utf-8')
        m = re.match(r'^/%s/(success|fail|cancel)$' % PAY_KEY, path)
        if m:
            return self.send(200, payment_result(m.group(1), q), 'text/html; charset=utf-8')
        if path.startswith('/test/'):
            res = test_admin(self.command, path, q)
            if res is not None:
                return self.send(200, res)
        if not path.startswith('/api/'):
            raise ApiError(404, 'Not found')
        sub = path[5:].rstrip('/')
        r = Req(self.command, sub, parse_qs(u.query), self.headers, raw)
        for method, rx, auth, fn in ROUTES:
            m = rx.match(sub)
            if m and method == self.command:
                if auth and r.user is None:
                    raise ApiError(401, 'ERROR_USER_IS_UNAUTHORIZED', 'token ' + r.token_state)
                res = fn(r, *m.groups())
                return self.send(200, res)
        raise ApiError(404, 'No route for %s %s' % (self.command, sub))

    do_GET = do_POST = do_PUT = do_DELETE = do_HEAD = handle_any


def main():
    port = int(os.environ.get('BACKEND_PORT', 8765))
    if '--port' in sys.argv:
        port = int(sys.argv[sys.argv.index('--port') + 1])
    seed()
    S['base'] = 'http://localhost:%d/' % port
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('backend stand-in listening on %s' % S['base'], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()

// Stand-in for the wallpapers API server that Api calls (BuildConfig.API_URL and API_MENU_URL):
// a small working replacement on node's https module, answering from wallpapers-api.json beside it.
// The counts that plusView, plusSet, plusDownload and plusOne raise are kept while it runs.
// Start: node stubs/wallpapers-api.js (port 3000, or PORT) after a Maven build, which makes its TLS key and
// certificate in target/stub-tls.p12 (or TLS_PFX); stubs/hosts points the API host here.
'use strict';
const https = require('https');
const fs = require('fs');
const path = require('path');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'wallpapers-api.json'), 'utf8'));
const port = Number(process.env.PORT || 3000);
const pfx = fs.readFileSync(process.env.TLS_PFX || path.join(__dirname, '..', 'target', 'stub-tls.p12'));
const counts = { plusView: 'Views', plusSet: 'Sets', plusDownload: 'Downloads', plusOne: 'Stars' };
const sorts = { views: 'Views', downloads: 'Downloads', stars: 'Stars', sets: 'Sets' };

function ids(list) {
    return list.split(',').filter((id) => id !== '').map(Number);
}

function search(app, query) {
    let walls = data.wallpapers.filter((wall) => wall.App === app);
    const q = (query.get('q') || '').toLowerCase();
    walls = walls.filter((wall) => wall.Title.toLowerCase().includes(q));
    for (const [param, field] of [['colors', 'Colors'], ['categories', 'Categories']]) {
        if (query.has(param)) {
            const wanted = ids(query.get(param));
            walls = walls.filter((wall) => wall[field].some((id) => wanted.includes(id)));
        }
    }
    if (query.has('favorites')) {
        const favorites = ids(query.get('favorites'));
        walls = walls.filter((wall) => favorites.includes(wall.ID));
    }
    const sort = query.get('sort') || 'new';
    if (sort === 'new') walls.sort((a, b) => b.Added.localeCompare(a.Added));
    else if (sorts[sort]) walls.sort((a, b) => b[sorts[sort]] - a[sorts[sort]]);
    else return [400, { error: 'unknown sort ' + sort }];
    const page = Number(query.get('page') || 1);
    const pageSize = Number(query.get('pageSize') || 20);
    const start = (page - 1) * pageSize;
    return [200, { Total: walls.length, Page: page, PageSize: pageSize, Wallpapers: walls.slice(start, start + pageSize) }];
}

function answer(method, id, query) {
    const app = data.apps[id];
    if (Object.hasOwn(counts, method)) {
        const wall = data.wallpapers.find((w) => w.ID === Number(id));
        if (!wall) return [404, { error: 'no wallpaper ' + id }];
        wall[counts[method]] += 1;
        return [200, { ID: wall.ID, [counts[method]]: wall[counts[method]] }];
    }
    if (method === 'admob' && id === undefined) return [200, data.admob];
    if (method === 'appsmenu') return data.menus[id] ? [200, { ID: Number(id), Apps: data.menus[id] }] : [404, { error: 'no menu ' + id }];
    if (['settings', 'categories', 'colors', 'search'].includes(method)) {
        if (!app) return [404, { error: 'no app ' + id }];
        if (method === 'settings') return [200, app.settings];
        if (method === 'search') return search(Number(id), query);
        return [200, { [method]: app[method] }];
    }
    return [404, { error: 'no such path' }];
}

https.createServer({ pfx, passphrase: 'stub-tls' }, (req, res) => {
    const url = new URL(req.url, 'https://localhost');
    const [method, id, ...rest] = url.pathname.split('/').filter((part) => part !== '');
    const [status, body] = rest.length ? [404, { error: 'no such path' }] : answer(method, id, url.searchParams);
    res.writeHead(status, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify(body));
}).listen(port, '127.0.0.1', () => console.log('wallpapers API stand-in listening on port ' + port));
